package com.quaritec.ulove2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Moves through the app's screens as Android would: each screen the last one started is opened next. */
public final class Screens {
    private Screens() {
    }

    /** Opens the launcher screen as the launcher would. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Lets the given time pass, then opens the screen that was started last. */
    public static Activity next(Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** The screen started last, if any, without opening it. */
    public static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger pressed on the view and lifted, as the app's press-feedback controls read it. */
    public static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in as LoginObserver leaves it: tokens (as usersignin answers them) in SharePref and the Cognito cache. */
    public static void logIn(String email, JsonObject tokens) {
        Context app = RuntimeEnvironment.getApplication();
        SharePref.set_id_token(app, tokens.get("idToken").getAsString());
        SharePref.set_access_token(app, tokens.get("accessToken").getAsString());
        SharePref.set_refresh_token(app, tokens.get("refreshToken").getAsString());
        SharePref.set_login_type(app, "normal");
        SharePref.setUserEmail(app, email);
        SharePref.set_is_logged_in(app, true);
        String key = "CognitoIdentityProvider.YOUR_APP_CLIENT_ID.";
        app.getSharedPreferences("CognitoIdentityProviderCache", 0).edit()
                .putString(key + email + ".idToken", tokens.get("idToken").getAsString())
                .putString(key + email + ".accessToken", tokens.get("accessToken").getAsString())
                .putString(key + email + ".refreshToken", tokens.get("refreshToken").getAsString())
                .putString(key + "LastAuthUser", email).commit();
    }

    /** Lets the main looper run (answers of the backend arrive on it) until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
