/*
 * Receives broadcast intents and turns their extras into UI actions on the owning massage
 * activity. Each boolean extra defaults to false when absent, and one intent may carry several,
 * which are handled in a fixed order: spinner dismissal, no-internet toast, message dialog, then
 * mute alert. Because dismissal comes before the message dialog, an intent carrying both leaves
 * the new dialog showing.
 */
package com.quaritec.ulove2.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quaritec.ulove2.R;

class DialogBroadcastReceiver extends BroadcastReceiver {
    final BaseMassageActivity activity;

    DialogBroadcastReceiver(BaseMassageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        boolean showInternetDialog = intent.getBooleanExtra("show no internet dialog", false);
        boolean showInternetToast = intent.getBooleanExtra("show no internet toast", false);
        boolean showMuteAlert = intent.getBooleanExtra("mute_mic", false);
        String message = intent.getStringExtra("show generic dialog");
        if (dismissDialog) {
            activity.dismissSpinner();
        }
        if (showInternetDialog && !activity.isFinishing()) {
        }
        // The toast is skipped once the activity is finishing.
        if (showInternetToast && !activity.isFinishing()) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).
                    show();
        }
        if (message != null) {
            activity.showSpinnerDialog(message, false);
        }

        // The mute alert appears only while the stored mute-notification preference is false.
        if(showMuteAlert && !SharePref.get_mute_notification(activity)){
            activity.showMuteAlertDialog();
        }
    }
}
