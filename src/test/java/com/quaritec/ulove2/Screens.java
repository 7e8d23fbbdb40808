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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.StoragePaths;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import backend.standin.BackendServer;
import chair.standin.Chair;
import chair.standin.ChairClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.MutableLiveData;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.model.state.PairingState;
import app.device.chair.core.viewmodel.ChairViewModel;
import chair.standin.Chair;
import chair.standin.ChairClient;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.raynet.globalPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    public static Activity open(Intent intent) {
        return controller(intent).get();
    }

    /** Opens the screen as open(intent) does; its controller pauses, stops and resumes it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            providers();
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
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

    /**
     * Starts the backend stand-in and signs an account up and in on it, the tokens kept where the app keeps them
     * after a login (SharePref and the Cognito token cache).
     */
    public static void signedIn(BackendServer server, String email) throws IOException {
        String url = server.start();
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", "Secret123!");
        post(url + "/userregister", account);
        account.addProperty("confirmationCode", server.account(email).code);
        post(url + "/confirmuserregistration", account);
        JsonObject tokens = post(url + "/usersignin", account);
        Context app = RuntimeEnvironment.getApplication();
        SharePref.setUserEmail(app, email);
        SharePref.set_login_type(app, "normal");
        SharePref.set_is_logged_in(app, true);
        SharePref.set_id_token(app, tokens.get("idToken").getAsString());
        String prefix = "CognitoIdentityProvider.YOUR_APP_CLIENT_ID." + email + ".";
        app.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE).edit()
                .putString(prefix + "idToken", tokens.get("idToken").getAsString())
                .putString(prefix + "accessToken", tokens.get("accessToken").getAsString())
                .putString(prefix + "refreshToken", tokens.get("refreshToken").getAsString())
                .putString("CognitoIdentityProvider.YOUR_APP_CLIENT_ID.LastAuthUser", email).apply();
    }

    private static JsonObject post(String url, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The chair stand-in as it is after pairing: its address saved where the app looks for it, the app's chair
     * controller connected to it and polling it; the program folder set as the launch sets it.
     */
    public static Chair connectedChair() throws ReflectiveOperationException, InterruptedException {
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("deviceMacAddr", ChairClient.MAC).apply();
        app.currentSong = new StoragePaths(app).getDataDirectory(app);
        // the controller the app's component gave the Application
        Field field = globalPool.class.getDeclaredField("downloadController");
        field.setAccessible(true);
        BleApplication controller = (BleApplication) field.get(app);
        // one chair stand-in serves every test: it starts each one as it left the factory
        Chair chair = ChairClient.current().chair;
        chair.received.clear();
        chair.packets.clear();
        chair.programsOnChair.clear();
        chair.paired = chair.paused = chair.loading = chair.comfort = false;
        chair.confirmsPairing = true;
        chair.program = 0;
        controller.connect();
        // the app listens to the chair once an Rx computation thread has handed the link to the main looper: until
        // then the chair's answers would go to the link of an earlier test's app
        Thread.sleep(200);
        passTimeUntil(() -> controller.statusLiveData.getValue() != null, Duration.ofSeconds(2));
        // paired: the app syncs with the chair, as the pairing screen starts it
        app.isSyncing = true;
        controller.postCurrentStatus();
        return chair;
    }

    /**
     * Lets the main looper run until the condition holds, for at most the given time on the app's clock; the real
     * clock runs too, for what the app times with java.util.Timer threads.
     */
    public static boolean passTimeUntil(BooleanSupplier condition, Duration limit) throws InterruptedException {
        for (long ms = 0; ms < limit.toMillis() && !condition.getAsBoolean(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    /** Lets the main looper run while calls on other threads (the backend stand-in's answers) come back, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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
        answer(activity, resultCode, null);
    }

    /** As answer(activity, resultCode), with the result's data. */
    public static void answer(Activity activity, int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", request);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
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

    /**
     * The stand-in chair chosen, connected and paired, as the pairing screens leave it, with the program mode
     * ("manual" or "signature") the chair's running program gives.
     */
    public static Chair pairedChair(String mode) {
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putString("deviceMacAddr", ChairClient.MAC).commit();
        ((CommandBytes) appField(app, "repository")).setStatusBuffer(new SeatStatusCodec(app).buildPacket());
        BleApplication controller = (BleApplication) appField(app, "downloadController");
        ChairViewModel chair = (ChairViewModel) appField(app, "bleHelper");
        ChairClient.current().chair.confirmsPairing = true;
        controller.connect();
        app.isSyncing = true; // the pairing screen starts the status polling
        controller.postCurrentStatus();
        // the chair's answers come on a background subscription: wait (in real time too) for the pairing
        for (int i = 0; i < 100 && chair.getPairingState().getValue() != PairingState.STATE_PAIRED; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ((MutableLiveData<String>) chair.getMode()).setValue(mode);
        return ChairClient.current().chair;
    }

    private static Object appField(globalPool app, String name) {
        try {
            Field field = globalPool.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home as a logged-in user opens it, the microphone permission it asks for left unanswered. */
    public static HomeActivity home() {
        HomeActivity home = (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        while (started() != null) continue;
        return home;
    }

    /**
     * Opens Home's drawer with the toolbar's menu button and taps a row of it: the group, or with child >= 0 the
     * group's child, the group expanded first by a tap.
     */
    public static void drawer(Activity home, int group, int child) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // the drawer slides in as the screen is drawn, and Robolectric draws no frames of itself: they are drawn here
        DrawerLayout drawer = home.findViewById(R.id.drawable_id);
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(Gravity.START); i++) {
            home.getWindow().getDecorView().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue("the drawer is closed", drawer.isDrawerOpen(Gravity.START));
        ExpandableListView list = home.findViewById(R.id.navigationmenu);
        tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
        if (child >= 0) tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /** A finger on the list's row at the given position, lifted. */
    private static void tap(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The frames the chair received, as hex ("C5 39 02 FE"), from the given index on. */
    public static java.util.List<String> frames(Chair chair, int from) {
        java.util.List<String> hex = new java.util.ArrayList<>();
        for (byte[] frame : chair.received.subList(from, chair.received.size())) {
            StringBuilder b = new StringBuilder();
            for (byte x : frame) b.append(b.length() > 0 ? " " : "").append(String.format("%02X", x));
            hex.add(b.toString());
        }
        return hex;
    }
}
