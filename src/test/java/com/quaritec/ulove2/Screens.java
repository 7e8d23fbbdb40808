package com.quaritec.ulove2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
            providers();
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Android makes the manifest's content providers (Picasso's, say) before any screen; Robolectric when asked. */
    private static void providers() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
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

    /** Lets the main looper run while calls on other threads (the backend stand-in's answers) come back, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the backend's answers until a screen is started, and returns its intent without opening it. */
    public static Intent awaitStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    /** Answers the screen the activity started for a result last (a settings page, say) with the given result. */
    public static void answer(Activity activity, int resultCode) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", request);
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass in 10 ms steps (5 s at most) until the condition holds, giving other threads time to post. */
    public static void passTimeUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets time pass as {@link #passTimeUntil} does until a screen of the given type is started, then opens it. */
    public static Activity awaitScreen(Class<? extends Activity> type) {
        passTimeUntil(() -> {
            Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return last != null && last.getComponent() != null && type.getName().equals(last.getComponent().getClassName());
        });
        return next(Duration.ZERO);
    }
}
