/*
 * Receives wake-command broadcasts and logs the "wake_text" extra under VoiceFullService's tag.
 */
package com.quaritec.ulove2.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WakeCommandReceiver extends BroadcastReceiver {

    WakeCommandReceiver(VoiceFullService _service) { service = _service; }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The action name is compared ignoring case. Other actions, and a missing extra, pass
        // through without effect.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.wakecommand")) {
            final String wakeText = intent.getStringExtra("wake_text");
            if (wakeText != null) {
                Log.d(VoiceFullService.TAG, "wake: " + wakeText);
            }
        }
    }

    final VoiceFullService service;
}
