package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Voice command results for the voice control screen: a recognised command is carried out.
 */
class VoiceCommandReceiver extends BroadcastReceiver {

    final VoiceControlActivity activity;

    VoiceCommandReceiver(VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("success msg");
        if (intent.getBooleanExtra("voice success", false) && result != null) {
            VoiceControlActivity.runVoiceCommand(activity, result);
        }
    }
}
