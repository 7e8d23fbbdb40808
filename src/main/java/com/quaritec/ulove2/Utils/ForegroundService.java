/*
 * Started service that moves itself to the foreground with a notification whose text is the
 * intent's inputExtra string; tapping the notification opens HomeActivity. It cannot be bound,
 * returns START_NOT_STICKY so the system does not recreate it after killing it, and stops itself
 * when its task is removed from recents.
 */
package com.quaritec.ulove2.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.HomeActivity;

public class ForegroundService extends Service {

    /**
     * From Android 8.0 (API 26) a notification must name an existing channel, so the channel is
     * created before building one. Repeat calls with the same id do not add a second channel.
     */
    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(
                    NotificationManager.class
            );

            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(ForegroundService.class.getName(), "onDestroy() called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // getStringExtra returns null when the extra is absent, which gives a notification with no
        // content text.
        String input = intent.getStringExtra("inputExtra");

        createNotificationChannel2();
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel id here must match the one created in createNotificationChannel2.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel")
                .setContentText(input)
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(pendingIntent);

        // startForeground needs a non-zero id; reusing 1 on each start replaces the same
        // notification instead of adding another.
        startForeground(1, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");
        stopSelf();
    }
}
