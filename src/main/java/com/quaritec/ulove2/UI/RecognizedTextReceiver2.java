/*
 * Logs the recognized text carried by broadcasts whose action matches the receive-command action,
 * compared without regard to case. Other actions, and intents with no recognize_text extra, are
 * ignored.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.AppLog;

class RecognizedTextReceiver2 extends BroadcastReceiver {
    final HomeActivity activity;
    RecognizedTextReceiver2(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.receivecommand")) {
            String textValue = intent.getStringExtra("recognize_text");
            if (textValue != null) {
                AppLog.log("result code: " + textValue);
            }
        }
    }
}
