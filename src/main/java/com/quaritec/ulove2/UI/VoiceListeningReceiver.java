/*
 * Opens the voice control screen when a broadcast with the voice-command action, compared without
 * regard to case, carries a true "voice listening" extra. The new screen gets a source extra set
 * to the home activity's local class name. A missing or false extra starts nothing.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.AppLog;

class VoiceListeningReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    VoiceListeningReceiver(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.voicecommand")) {
            boolean listeningRes = intent.getBooleanExtra("voice listening", false);
            // The success and failure extras are read here, but their values do not affect what
            // happens.
            intent.getBooleanExtra("voice success", false);
            intent.getBooleanExtra("voice failure", false);
            if (listeningRes) {
                AppLog.log("Into voice listening.....");
                Intent voiceIntent = new Intent(activity, VoiceControlActivity.class);
                voiceIntent.putExtra("source", activity.getLocalClassName());
                activity.startActivity(voiceIntent);
            }
        }
    }
}
