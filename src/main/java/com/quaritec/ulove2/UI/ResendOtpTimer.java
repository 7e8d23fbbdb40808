/*
 * Countdown timer for the OTP screen that ignores ticks. When the time runs out, it shows and
 * enables the resend text, then asks the activity to start the resend timer again.
 */
package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;
import android.view.View;

class ResendOtpTimer extends CountDownTimer {

    final EnterOtpActivity activity;

    ResendOtpTimer(EnterOtpActivity activity, long millisInFuture,
                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.binding.resendOtpText.setVisibility(View.VISIBLE);
        activity.binding.resendOtpText.setEnabled(true);
        activity.startResendTimer();
    }
}
