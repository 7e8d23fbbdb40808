/*
 * Confirm handler that stores the mute checkbox state as a preference, closes the dialog and, when
 * the box is ticked, shows the mute notification.
 */
package com.quaritec.ulove2.Utils;

import android.content.DialogInterface;
import android.widget.CheckBox;

class MuteOptionListener implements DialogInterface.OnClickListener {
    final BaseMassageActivity activity;
    final CheckBox muteCheckBox;

    MuteOptionListener(BaseMassageActivity activity, CheckBox muteCheckBox) {
        this.activity = activity;
        this.muteCheckBox = muteCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharePref.set_mute_notification(activity, muteCheckBox.isChecked());
        dialog.cancel();
        // The checkbox is read again after cancel; the view object still holds its checked state
        // after the dialog closes.
        if (muteCheckBox.isChecked()) {
            activity.showMuteNotification();
        }
    }
}
