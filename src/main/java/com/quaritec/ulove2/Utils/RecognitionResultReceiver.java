/*
 * Broadcast receiver held by VoiceFullService. It only logs the recognised text from broadcasts
 * whose action matches the result-code action, ignoring case, and does nothing for any other
 * action.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class RecognitionResultReceiver extends BroadcastReceiver {
    final VoiceFullService service;

    RecognitionResultReceiver(VoiceFullService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase("com.winimy.osim.resultcode")) {
            Timber.d("In ARM_RECO_RECEIVER...", new Object[0]);
            Timber.d("recognize_text: " + intent.getStringExtra("recognize_text"), new Object[0]);
        }
    }
}
