package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wake-word results while the voice control screen is open: a failed detection plays the invalid
 * sound, any other status starts the screen over.
 */
class ArmDetectionReceiver extends BroadcastReceiver {

    final VoiceControlActivity activity;

    ArmDetectionReceiver(VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("arm_status");
        if ("arm_fail".equals(status)) {
            activity.playInvalidSound();
        } else if (status != null) {
            activity.resetScreen();
        }
    }
}
