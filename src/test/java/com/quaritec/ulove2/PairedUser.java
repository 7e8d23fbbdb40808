package com.quaritec.ulove2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.ble.BleApplication;
import backend.standin.BackendServer;
import chair.standin.Chair;
import chair.standin.ChairClient;

import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** The state a user who has logged in and paired the chair stand-in leaves, set directly, with the chair connected. */
public final class PairedUser {
    public static final String EMAIL = "ann@example.com";

    private PairedUser() {
    }

    /** Logs the user in (SharePref, the Cognito token cache), pairs and connects the stand-in chair; returns it. */
    public static Chair connect() throws IOException, ReflectiveOperationException, InterruptedException {
        new BackendServer().start();
        Application app = RuntimeEnvironment.getApplication();
        SharePref.set_first_terms(app, false);
        SharePref.set_is_logged_in(app, true);
        SharePref.set_login_type(app, "normal");
        SharePref.setUserEmail(app, EMAIL);
        SharePref.set_bluetooth_id(app, Chair.NAME);
        SharePref.set_serial_number(app, "SN888-1");
        String prefix = "CognitoIdentityProvider.YOUR_APP_CLIENT_ID.";
        app.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE).edit()
                .putString(prefix + EMAIL + ".idToken", "id-token").putString(prefix + EMAIL + ".accessToken", "access-token")
                .putString(prefix + EMAIL + ".refreshToken", "refresh-token").putString(prefix + "LastAuthUser", EMAIL).commit();
        SharePref.set_id_token(app, "id-token");
        SharePref.set_access_token(app, "access-token");
        SharePref.set_refresh_token(app, "refresh-token");
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("deviceMacAddr", ChairClient.MAC).commit();

        // as DeviceListActivity and PairingCountdownActivity do with the chair the user tapped
        ((globalPool) app).isSyncing = true;
        Chair chair = ChairClient.current().chair;
        chair.switchOn(); // the stand-in outlives the test before
        BleApplication ble = chairController();
        ble.connect();
        // the app answers the chair's pairing reply with its seat settings (13 bytes)
        for (int i = 0; i < 500 && chair.received.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        ble.postCurrentStatus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return chair;
    }

    /** The app's one BLE chair controller. */
    public static BleApplication chairController() throws ReflectiveOperationException {
        java.lang.reflect.Field controller = globalPool.class.getDeclaredField("downloadController");
        controller.setAccessible(true);
        return (BleApplication) controller.get(RuntimeEnvironment.getApplication());
    }
}
