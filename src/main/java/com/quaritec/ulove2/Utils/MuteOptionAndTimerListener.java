/*
 * Confirm handler for a mute dialog that also starts background work: it saves the checkbox state
 * as a preference, updates run-state flags on the application object, starts the language helper
 * and the voice service's mute-mic timer, then closes the dialog and shows the mute notification
 * if the box was ticked.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.quaritec.ulove2.raynet.globalPool;


class MuteOptionAndTimerListener implements DialogInterface.OnClickListener {
    final BaseMassageActivity activity;
    final CheckBox muteCheckBox;

    MuteOptionAndTimerListener(BaseMassageActivity activity, CheckBox muteCheckBox) {
        this.activity = activity;
        this.muteCheckBox = muteCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The application context must be a globalPool instance, or each cast below throws
        // ClassCastException.
        SharePref.set_mute_notification(activity, muteCheckBox.isChecked());
        ((globalPool) activity.getApplicationContext()).isFirstLaunch = false;
        ((globalPool) activity.getApplicationContext()).isMusicServiceRunning = true;
        ((globalPool) activity.getApplicationContext()).languageHelper.start();
        Timber.d("initMuteMicTimer called!", new Object[0]);
        ((globalPool) activity.getApplicationContext()).voiceService.initMuteMicTimer();
        dialog.cancel();
        if (muteCheckBox.isChecked()) {
            activity.showMuteNotification();
        }
    }
}
