package com.quaritec.ulove2.MassageTracker.Alarm;

import androidx.legacy.content.WakefulBroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class WakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent is handed to the WakefulBroadcastReceiver superclass helper.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
