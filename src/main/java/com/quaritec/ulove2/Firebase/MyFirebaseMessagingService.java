/*
 * Receives Firebase Cloud Messaging traffic for the app: incoming messages and device-token
 * refreshes. For a message, onMessageReceived takes the title and body from the data map, fills
 * any missing value from the notification block, and calls showNotification when the message has a
 * notification block or a non-empty data map. It then sends the same values to in-process
 * listeners as a local broadcast. A new token is saved to SharePref and written to the Realtime
 * Database through uploadDeviceToken. showNotification picks the screen that a tap opens from the
 * isSyncing flag on the globalPool application object.
 */
package com.quaritec.ulove2.Firebase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import timber.log.Timber;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.ExploreActivity;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;


public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void uploadDeviceToken(String token) {
        // push() creates a new unique child key on every call, so each refreshed token is added as
        // a separate entry under FCM_Device_Tokens rather than overwriting an earlier one.
        DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("FCM_Device_Tokens").push();
        FcmDeviceToken deviceToken = new FcmDeviceToken();
        deviceToken.setToken(token);
        db.setValue(deviceToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.tag("FireBase").d("From: " + remoteMessage.getFrom());

        // Title and body are read from the data map in both branches below, so a notification-only
        // message with no data entries takes them from its notification block instead.
        String body = (String) remoteMessage.getData().get("body");
        String title = (String) remoteMessage.getData().get("title");

        if (remoteMessage.getNotification() != null) {

            // Data-map values win; a notification field is used only when the data map has no
            // entry for that key.
            if (title == null) title = remoteMessage.getNotification().getTitle();
            if (body == null) body = remoteMessage.getNotification().getBody();
            Timber.tag("FireBase").d("Message Notification Body " + body);
            Timber.tag("FireBase").d("Message Notification Body: " + title);
            showNotification(title, body);

        } else if (remoteMessage.getData().size() > 0) {

            Timber.tag("FireBase").d("Message data payload: " + remoteMessage.getData());
            Timber.tag("FireBase").d("Message data payload: " + title);
            Timber.tag("FireBase").d("Message data payload: " + body);
            showNotification(title, body);

        }

        // The broadcast is sent whether or not a notification was shown; when neither branch ran,
        // title and message can both be null.
        Intent i = new Intent("MyFirebaseMessagingBroadcast");
        i.putExtra("firebase_push", true);
        i.putExtra("title", title);
        i.putExtra("message", body);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

    }

    @Override
    public void onNewToken(String s) {
        Timber.d("FireBase onNewToken received", new Object[0]);
        SharePref.set_device_token(getApplicationContext(), s);
        uploadDeviceToken(s);
    }

    private void showNotification(String title, String Body) {
        Intent intent;

        // The application context must be a globalPool instance, or this cast throws
        // ClassCastException.
        if (((globalPool) getApplicationContext()).isSyncing) {
            intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
        } else {
            intent = new Intent(MyFirebaseMessagingService.this, ExploreActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "12312455";

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, channelId);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(Body);
        builder.setStyle(style);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(title);
        builder.setContentText(Body);
        builder.setAutoCancel(true);
        builder.setSound(uri);
        // 1 is NotificationCompat.PRIORITY_HIGH, which only affects devices below API 26; on newer
        // devices the channel importance decides.
        builder.setPriority(1);
        builder.setContentIntent(pendingIntent);

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to exist before notify on API 26 and later. Registering the same id
        // again on later messages does not change the importance of the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Channel human readable title";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one already shown instead of
        // stacking.
        manager.notify(0, builder.build());
    }
}
