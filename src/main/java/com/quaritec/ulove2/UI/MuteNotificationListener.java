/*
 * Dialog button for HomeActivity's mute-notification prompt. It only saves the checkbox state to
 * SharePref and closes the dialog, without the voice start-up that MuteNotificationConfirmListener
 * performs; a checked box shows the dialog again.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.quaritec.ulove2.Utils.SharePref;

class MuteNotificationListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;
    final CheckBox box;

    MuteNotificationListener(HomeActivity activity, CheckBox box)
    {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharePref.set_mute_notification(activity, box.isChecked());
        dialog.cancel();

        if (box.isChecked())
            activity.showMuteNotificationDialog();
    }
}
