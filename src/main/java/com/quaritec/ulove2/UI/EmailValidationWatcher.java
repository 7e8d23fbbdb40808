/*
 * Text watcher for the registration email: on every change it resets the activity's email field
 * colour to white and records in the activity whether the new text is a well-formed address.
 */
package com.quaritec.ulove2.UI;

import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.TextViewWatcher;

class EmailValidationWatcher extends TextViewWatcher {

    final RegisterActivity activity;

    EmailValidationWatcher(RegisterActivity activity, TextView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onTextValueChanged(TextView view, String s) {

        activity.emailEt.setTextColor(activity.getResources()
                .getColor(R.color.white));

        activity.emailValid = Patterns.EMAIL_ADDRESS
                .matcher(s).matches();

    }
}
