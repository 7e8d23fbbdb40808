/*
 * Reacts to broadcasts for the forgot-password screen by reading two boolean extras, each read as
 * false when absent.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForgotPasswordReceiver extends BroadcastReceiver {
    final ForgotPasswordActivity activity;

    ForgotPasswordReceiver(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean showMessage = intent.getBooleanExtra("show forgot password exceeded", false);
        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        // The spinner is dismissed before the reset-exceeded message is shown, so an intent that
        // carries both flags closes the spinner first.
        if (dismissDialog) {
            this.activity.dismissSpinner();
        }
        if (showMessage) {
            this.activity.showResetExceeded();
        }
    }
}
