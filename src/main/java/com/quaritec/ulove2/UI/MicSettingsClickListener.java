package com.quaritec.ulove2.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Settings" button of the mic permission dialog: opens this app's settings page, so onResume
 * restarts the voice service when the user comes back.
 */
class MicSettingsClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    MicSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resumeFromSettings = true;
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
