/*
 * On button release, checks EnterOtpActivity's form and sends the code through otpApi. In mode "1"
 * it calls saveTriple with the email, the value returned by showNoInternetDialog() and the stored
 * password. In any other mode it calls updateTriple with the email, the new password and that same
 * value, but only when both new-password fields match exactly.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class OtpSubmitAction extends PressFeedbackTouchListener {
    final EnterOtpActivity activity;

    OtpSubmitAction(EnterOtpActivity enterOtpActivity, int i, int i2) {
        super(i, i2);
        this.activity = enterOtpActivity;
    }

    @Override
    public void onRelease() {
        if (this.activity.validateForm()) {
            // Mode "1" verifies the user; otherwise the password is reset once both entries match
            if (this.activity.mode.equals("1")) {
                this.activity.otpApi.saveTriple(this.activity.email, this.activity.showNoInternetDialog(), this.activity.password);
                EnterOtpActivity enterOtpActivity = this.activity;
                enterOtpActivity.showSpinnerDialog(enterOtpActivity.getString(R.string.verifying_user), false);
            } else if (this.activity.binding.newPasswordInput.getText().toString().equals(this.activity.binding.newPasswordAgainInput.getText().toString())) {
                this.activity.otpApi.updateTriple(this.activity.email, this.activity.binding.newPasswordInput.getText().toString(), this.activity.showNoInternetDialog());
                EnterOtpActivity enterOtpActivity2 = this.activity;
                enterOtpActivity2.showSpinnerDialog(enterOtpActivity2.getString(R.string.resetting_password), false);
            }
        }
    }
}
