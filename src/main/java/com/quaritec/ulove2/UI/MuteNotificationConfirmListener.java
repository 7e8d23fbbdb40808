/*
 * Positive button of HomeActivity's mute-notification dialog, which also brings up voice control.
 * It saves the checkbox state, clears isFirstLaunch, marks the music service as running, switches
 * the mic icon to its on drawable, starts the mute-mic timer on voiceService and closes the
 * dialog.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;


class MuteNotificationConfirmListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;
    final CheckBox box;

    MuteNotificationConfirmListener(HomeActivity activity, CheckBox box)
    {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharePref.set_mute_notification(activity, box.isChecked());

        ((globalPool)activity.getApplicationContext()).isFirstLaunch = false;
        ((globalPool)activity.getApplicationContext()).isMusicServiceRunning = true;
        activity.voiceSelectionIcon.setImageDrawable(activity.getDrawable(R.drawable.mic_icon_on));
        // A new ChairCommandTask starts voice listening on every confirmation.
        activity.new ChairCommandTask().execute("start");
        Timber.d("initMuteMicTimer called!", new Object[0]);
        ((globalPool)activity.getApplicationContext()).voiceService.initMuteMicTimer();
        dialog.cancel();

        // The dialog is cancelled before this check, so a checked box opens the mute notification
        // dialog again after this one has closed.
        if (box.isChecked())
            activity.showMuteNotificationDialog();
    }
}
