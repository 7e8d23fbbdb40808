/*
 * Listens for voice-command result broadcasts and turns a recognized "fullstop" into an emergency
 * stop of the chair. The broadcast must carry the expected action, a true "voice success" extra
 * and a non-null "success msg" string. The stop is sent only while globalPool's isAppReady flag is
 * false. On that path it hides the pause layout if it exists and queues the stop command through
 * the session manager.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaritec.ulove2.raynet.globalPool;


class VoiceCommandReceiver extends BroadcastReceiver {
    final BaseMassageActivity owner;

    VoiceCommandReceiver(BaseMassageActivity baseMassageActivity) {
        owner = baseMassageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("In voiceServiceReceiver", new Object[0]);
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.voicecommand")) {
            if (intent.getBooleanExtra("voice success", false)) {
                String result = intent.getStringExtra("success msg");
                if (result != null) {
                    Timber.d("result code:::: " + result, new Object[0]);
                    Timber.d("voiceControlActivityActive: " + ((globalPool) owner.getApplicationContext()).isAppReady, new Object[0]);
                    // A spoken "fullstop" triggers an emergency stop
                    if (!((globalPool) owner.getApplicationContext()).isAppReady && result.equalsIgnoreCase("fullstop")) {
                        Timber.d("Receiving emergency stop...", new Object[0]);
                        // The layout may be null, in which case only the stop command is queued.
                        if (owner.pauseMainLayout != null) {
                            owner.pauseMainLayout.setVisibility(View.GONE);
                        }
                        owner.chairCommander.getSessionManager().addCommand(owner.commandCodes.getStopCmd());
                    }
                }
            }
        }
    }
}
