/*
 * Shows incoming push messages as an alert on HomeActivity. As a BroadcastReceiver it reacts only
 * to the "MyFirebaseMessagingBroadcast" action, compared ignoring case, and reads the
 * firebase_push flag along with the title and message extras. When the flag is true it builds a
 * cancelable AlertDialog on activity.appContext, and CancelDialogListener2 handles that dialog's
 * OK button.
 */
package com.quaritec.ulove2.UI;

import androidx.appcompat.app.AlertDialog;
import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import com.quaritec.ulove2.R;


class FirebasePushReceiver extends BroadcastReceiver
{
    final HomeActivity activity;

    FirebasePushReceiver(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equalsIgnoreCase("MyFirebaseMessagingBroadcast"))
        {
            Timber.d("Alerting push...", new Object[0]);

            // A missing firebase_push extra reads as false, so such broadcasts are logged but show
            // nothing.
            boolean status = intent.getBooleanExtra("firebase_push", false);
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("message");

            Timber.d("firebase_push: " + status, new Object[0]);

            if (status)
            {
                Timber.d("result code:::: " + status, new Object[0]);

                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity.appContext);
                dlgAlert.setMessage(msg);
                dlgAlert.setTitle(title);
                dlgAlert.setCancelable(true);
                dlgAlert.setPositiveButton(activity.getString(R.string.ok_confirm), new CancelDialogListener2(this));
                dlgAlert.create().show();
            }
        }
    }
}
