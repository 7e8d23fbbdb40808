/*
 * Revalidates the forgot-password email field on every text change and stores the result in the
 * activity's isLocked flag.
 */
package com.quaritec.ulove2.UI;

import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.quaritec.ulove2.Utils.TextViewWatcher;

class EmailValidationWatcher2 extends TextViewWatcher {
    final ForgotPasswordActivity activity;

    EmailValidationWatcher2(ForgotPasswordActivity forgotPasswordActivity, TextView tv) {
        super(tv);
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onTextValueChanged(TextView tv, String newValue) {
        Log.d("Input : ", "Validating");
        this.activity.isLocked = Patterns.EMAIL_ADDRESS.matcher(newValue).matches();
    }
}
