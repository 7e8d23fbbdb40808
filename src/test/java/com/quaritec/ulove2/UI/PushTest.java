/*
 * Exercises MyFirebaseMessagingService as Android would start it: intents with the cloud-messaging
 * RECEIVE and NEW_TOKEN actions are handed to Robolectric's service controller. The test then
 * inspects the shadow NotificationManager, the latest dialog, SharePref and the private root map
 * of FirebaseDatabase. The first test also logs in afterwards, so the token the service kept must
 * reach the BackendServer account. The second test checks that a message carrying only
 * gcm.notification.* extras still yields a notification title and text. A BackendServer is started
 * and stopped around each test.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.standin.BackendServer;

import com.quaritec.ulove2.Firebase.FcmDeviceToken;
import com.quaritec.ulove2.Firebase.MyFirebaseMessagingService;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J28: Android starts the messaging service with a message (notification and Explore's alert) and with a new token, which Home then registers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messageIsNotifiedAndAlertedOnExploreAndNewTokenIsKept() throws Exception {
        // Explore must be in front for the alert dialog; the second test launches nothing and
        // checks only the notification.
        Screens.launch();
        Screens.next(Duration.ofSeconds(2));
        Screens.started(); // the terms Explore starts the first time: the login below is awaited, not this
        Context app = RuntimeEnvironment.getApplication();

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("title", "Hello").putExtra("body", "A new program");
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the intent through
        // onStartCommand as the platform does.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // The notification is read only after the dialog has appeared, so both outputs of the
        // message are in place.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);

        // getNotification(0) looks up the notification posted with id 0 and no tag, so the service
        // must post under that id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new program", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ExploreActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue("Android 12+ needs a mutability flag", shadowOf(shown.contentIntent).isImmutable());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", shadowOf(alert).getTitle().toString());
        assertEquals("A new program", shadowOf(alert).getMessage().toString());

        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-2");
        // A second start id is used for the token intent on a freshly built service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 2);
        assertEquals("fcm-2", SharePref.get_device_token(app));
        // FirebaseDatabase's private root field holds the written tree as nested maps; the entries
        // under FCM_Device_Tokens are FcmDeviceToken objects, read here by reflection.
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Map<?, ?> tokens = (Map<?, ?>) ((Map<?, ?>) root.get(FirebaseDatabase.getInstance())).get("FCM_Device_Tokens");
        assertTrue(tokens.values().stream().anyMatch(t -> "fcm-2".equals(((FcmDeviceToken) t).getToken())));

        // The stored bluetooth id matches a product of the new account, so the log-in reaches
        // Home, which sends the kept token to the server's deviceTokens list.
        SharePref.set_bluetooth_id(app, "AA:BB");
        BackendServer.Account account = server.add("amy@example.com", "Secret123", true);
        account.products.add(Map.of("bluetoothId", "AA:BB", "productSerialNumber", "S1"));
        Screens.open(LoginTest.logIn("amy@example.com", "Secret123"));
        Screens.await(() -> account.deviceTokens.contains("fcm-2"));
    }

    @Test
    public void aNotificationOnlyMessageShowsItsOwnTitleAndBody() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the gcm.notification.* keys are set, so the title and body must be taken from the
        // message's notification part rather than from plain extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
                .putExtra("gcm.notification.title", "Hello").putExtra("gcm.notification.body", "A new program");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new program", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
