/*
 * Broadcast receiver owned by a VoiceService that only logs when the recognize-result action
 * arrives, matched ignoring case; every other action is ignored.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class ArmRecognizeReceiver extends BroadcastReceiver
{
    final VoiceService service;
    ArmRecognizeReceiver(VoiceService service){this.service = service;}

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is called without a null check, so each delivered intent is expected to
        // carry an action.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.resultcode")) {
            Timber.d("In ARM_RECO_RECEIVER...", new Object[0]);

            // The recognized text is read but not used
            intent.getStringExtra("recognize_text");
        }
    }
}
