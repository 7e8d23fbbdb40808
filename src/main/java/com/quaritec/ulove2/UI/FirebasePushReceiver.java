package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.n;

import com.quaritec.ulove2.R;

import l.a.b_2;

/**
 * Shows a pushed message as an alert on the home screen.
 */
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
        // getAction() must not be null here, or this throws.
        if (intent.getAction().equalsIgnoreCase("MyFirebaseMessagingBroadcast"))
        {
            b_2.a("Alerting push...", new Object[0]);

            // Without the flag set to true, nothing is shown.
            boolean status = intent.getBooleanExtra("firebase_push", false);
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("message");

            b_2.a("firebase_push: " + status, new Object[0]);

            if (status)
            {
                b_2.a("result code:::: " + status, new Object[0]);

                // The alert is built on the activity's appContext, which must be able to show
                // dialogs.
                n.a_2 dlgAlert = new n.a_2(activity.appContext);
                dlgAlert.a(msg);
                dlgAlert.b(title);
                // The alert can be cancelled.
                dlgAlert.a(true);
                dlgAlert.c(activity.getString(R.string.ok_confirm), new CancelDialogListener2(this));
                dlgAlert.a().show();
            }
        }
    }
}
