/*
 * Reacts to the device finishing boot by scheduling an exact wake-up alarm that broadcasts to
 * WakefulReceiver. The alarm time is the current clock time, so it fires as soon as the alarm
 * service handles it. The alarm and its system service come from the application-wide globalPool
 * instance rather than the receiver's own context.
 */
package com.quaritec.ulove2.MassageTracker.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;

import java.util.GregorianCalendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action delivered here is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Set the alarm here.
            ContextWrapper context2 = globalPool.getInstance();
            AlarmManager manager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context2, WakefulReceiver.class);
            PendingIntent operation = PendingIntent.getBroadcast(context2, 0, alarmIntent, 0);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime(), operation);
        }
    }
}
