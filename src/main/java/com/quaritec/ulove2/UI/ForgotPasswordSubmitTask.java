/*
 * When the submit button is released, requests an OTP for the typed email, but only if there is a
 * connection and the email watcher has set isLocked.
 */
package com.quaritec.ulove2.UI;

import android.widget.Toast;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class ForgotPasswordSubmitTask extends PressFeedbackTouchListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordSubmitTask(ForgotPasswordActivity forgotPasswordActivity, int i, int i2) {
        super(i, i2);
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onRelease() {
        // Without a connection this method does nothing further, with neither spinner nor toast.
        if (this.activity.hasInternetConnection()) {
            if (this.activity.isLocked) {
                this.activity.showSpinnerDialog(this.activity.getString(R.string.sending_otp), false);
                this.activity.otpApi.requestOtp(this.activity.emailField.getText().toString());
                // Returning here keeps the format-error toast from also showing after a request is
                // sent.
                return;
            }
            Toast.makeText(this.activity, this.activity.getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT).show();
        }
    }
}
