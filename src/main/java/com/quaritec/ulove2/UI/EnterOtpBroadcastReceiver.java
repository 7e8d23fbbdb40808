/*
 * Receives broadcasts for an EnterOtpActivity and acts on two boolean extras: one closes the
 * activity's spinner, the other shows the resend-limit message.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EnterOtpBroadcastReceiver extends BroadcastReceiver {
    final EnterOtpActivity activity;

    EnterOtpBroadcastReceiver(EnterOtpActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras read as false, so an intent carrying neither flag does nothing. When both
        // flags are true, the spinner is dismissed first and the exceeded message is shown after
        // it.
        boolean showForgotPwdDialog = intent.getBooleanExtra("show forgot password exceeded", false);
        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        if (dismissDialog) {
            activity.dismissSpinner();
        }
        if (showForgotPwdDialog) {
            activity.showResendExceeded();
        }
    }
}
