/*
 * Logs the output extra of broadcasts whose action matches the receive-command action, compared
 * without regard to case. The value "arm_fail" is logged on its own, and any other value is logged
 * after an "output: " prefix. Intents with no output extra are ignored.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.AppLog;

class VoiceCommandResultReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    VoiceCommandResultReceiver(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
       if (intent.getAction().equalsIgnoreCase("com.winimy.osim.receivecommand")) {
           String textValue = intent.getStringExtra("output");

           if (textValue != null) {
               if (textValue.equals("arm_fail")) {
                   AppLog.log("arm_fail");
               }
               else {
                   AppLog.log("output: " + textValue);
               }
           }

       }
    }
}
