/*
 * Receives the wake-command broadcast, with the action matched ignoring case, and stores the
 * recognised text as the voice screen's prompt in quotes with a trailing ellipsis. For example,
 * hello becomes "hello..." with the quote marks included, and null text leaves the prompt
 * unchanged.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.AppLog;

class WakeWordReceiver extends BroadcastReceiver {

    final VoiceControlActivity activity;

    WakeWordReceiver(VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.wakecommand")) {
            String text = intent.getStringExtra("wake_text");
            AppLog.debug("wakeReceiver: " + text);
            if (text != null) {
                activity.speechPrompt = "\"" + text + "...\"";
                AppLog.debug("wakeText: " + text);
            }
        }
    }
}
