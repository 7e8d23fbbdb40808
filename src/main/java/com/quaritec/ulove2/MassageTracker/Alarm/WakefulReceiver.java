package com.quaritec.ulove2.MassageTracker.Alarm;

import android.content.Context;
import android.content.Intent;

import c.m.a.a_2;

public class WakefulReceiver extends a_2 {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent is handed to the a_2 superclass helper.
        a_2.a(intent);
    }
}
