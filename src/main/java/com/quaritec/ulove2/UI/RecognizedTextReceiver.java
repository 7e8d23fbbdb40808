package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Takes recognized speech text from the "com.winimy.osim.resultcode" broadcast and stores it on
 * VoiceControlActivity as a quoted prompt.
 */
class RecognizedTextReceiver extends BroadcastReceiver {

    final VoiceControlActivity activity;

    RecognizedTextReceiver (VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("com.winimy.osim.resultcode")) {
            String recognizedText = intent.getStringExtra("recognize_text");
            if (recognizedText != null) {
                // Wraps the text in quotes with a trailing ellipsis, so hello becomes "hello...".
                // A missing extra keeps the previous prompt.
                activity.speechPrompt = "\"" + recognizedText + "...\"";
            }
            Timber.d("recognizeText: " + activity.speechPrompt, new Object[0]);
        }
    }
}
