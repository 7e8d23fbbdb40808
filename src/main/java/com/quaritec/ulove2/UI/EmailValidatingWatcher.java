/*
 * Keeps LoginActivity's emailValid flag in step with the text of a watched TextView, recomputing
 * it on every change.
 */
package com.quaritec.ulove2.UI;

import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.ulove2.Utils.TextViewWatcher;

class EmailValidatingWatcher extends TextViewWatcher {
    EmailValidatingWatcher(LoginActivity activity, TextView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onTextValueChanged(TextView view, final String val) {
        Log.d("Input : ", "Validating");
        // matches() requires the whole string to be an address, so empty text yields false.
        activity.isLocked = Patterns.EMAIL_ADDRESS.matcher(val).matches();
    }

    final LoginActivity activity;
}
