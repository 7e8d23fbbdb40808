package com.quaritec.ulove2.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import l.a.b_2;

class RecognitionResultReceiver extends BroadcastReceiver {
    final VoiceFullService service;

    RecognitionResultReceiver(VoiceFullService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase("com.winimy.osim.resultcode")) {
            b_2.a("In ARM_RECO_RECEIVER...", new Object[0]);
            b_2.a("recognize_text: " + intent.getStringExtra("recognize_text"), new Object[0]);
        }
    }
}
