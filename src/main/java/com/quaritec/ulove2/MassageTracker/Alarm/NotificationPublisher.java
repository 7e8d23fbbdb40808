/*
 * Posts a ready-built Notification carried inside a broadcast intent, using the id from the same
 * intent; senders must put both extras under the two public key names declared here.
 */
package com.quaritec.ulove2.MassageTracker.Alarm;

import timber.log.Timber;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id falls back to 0, so such notifications replace one another.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        Timber.tag("Received notify ").d(id + " true");
        manager.notify(id, notification);
    }
}
