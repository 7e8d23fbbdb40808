/*
 * Shows push notifications as an alert dialog on the explore screen. It acts only on the
 * MyFirebaseMessagingBroadcast action, compared ignoring case, and only when the firebase_push
 * extra is true.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class PushAlertReceiver extends BroadcastReceiver {
    final ExploreActivity activity;

    PushAlertReceiver(ExploreActivity exploreActivity) {
        this.activity = exploreActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("MyFirebaseMessagingBroadcast")) {
            Timber.d("Alerting push...", new Object[0]);
            boolean message_flag = intent.getBooleanExtra("firebase_push", false);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            Timber.d("firebase_push: " + message_flag, new Object[0]);
            // Title and message come straight from the intent extras. A false or missing
            // firebase_push flag produces no dialog, only the log lines above.
            if (message_flag) {
                Timber.d("result code:::: " + message_flag, new Object[0]);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity.context);
                alertDialogBuilder.setMessage(message).setTitle(title);
                // The dialog can be dismissed with back or with OK, whose listener cancels it.
                alertDialogBuilder.setCancelable(true).setPositiveButton("OK", new CancelDialogListener(this));
                alertDialogBuilder.create().show();
            }
        }
    }
}
