package com.quaritec.ulove2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;

import backend.standin.BackendServer;
import chair.standin.Chair;
import chair.standin.ChairClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * The start, not a test: runs the program as Android starts it (the manifest's Application, then the launcher
 * intent), lets the main looper run so that screens follow one another, prints each screen reached (activity and
 * visible texts) and writes a PNG of each to target/screens/. It starts the backend stand-in; the build's setting
 * ulove2.chair=standin brings the chair stand-in. Run it with the README's start command; -Dstart.press names views
 * to press once no screen starts of itself. As the person at the phone would, it allows the permissions the app asks
 * for and answers OK on the system screens the app starts for a result (Bluetooth settings, battery optimisation),
 * and it pauses and stops a screen another covers and resumes it once that one finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProgramStart.BindingContext.class, instrumentedPackages = "app.ble") // app.ble: the program countdown reads the clock the looper advances
public class ProgramStart {
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 8);
    /** -Dstart.seconds=N: the time each screen is left to run (its own timers) before it is shown. */
    private static final int SECONDS = Integer.getInteger("start.seconds", 3);
    private static final File SCREENS = new File("target/screens");
    /**
     * -Dstart.account=email:password: an account the backend stand-in keeps, confirmed, with the chair stand-in as its
     * product, as registering and scanning the chair's barcode once left it (registering through the screens needs
     * the one-time code the backend mails).
     */
    private static final String ACCOUNT = System.getProperty("start.account", "");
    /**
     * -Dstart.press=id,id,...: once no screen starts of itself, the steps taken in turn (act()): a view pressed, a
     * list's row pressed (id#row), a text typed into a field (id=text), else a menu item; android:button1 is a
     * dialog's OK, android:home the toolbar's home button.
     */
    private static final List<String> PRESSES = Arrays.asList(System.getProperty("start.press", "").split(",")).stream()
            .filter(name -> !name.isEmpty()).collect(Collectors.toList());

    @Test
    public void start() throws IOException, InterruptedException {
        // the stand-ins the screens need: the backend here, the chair through the build's setting ulove2.chair
        BackendServer server = new BackendServer();
        System.out.println("[start] backend stand-in at " + server.start());
        if (ACCOUNT.contains(":")) {
            server.add(ACCOUNT.split(":")[0], ACCOUNT.split(":", 2)[1], true).products
                    .add(Map.of("bluetoothId", Chair.NAME, "productSerialNumber", "SN888000001"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // the phone has Bluetooth LE, and its radio sees the chair stand-in under the name it advertises
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ChairClient chair = (ChairClient) ChairClient.fromSetting();
        shadowOf(chair.getBleDevice(ChairClient.MAC).getBluetoothDevice()).setName(Chair.NAME);
        // the phone plays the app's sounds (the chair-position screen's limit beep)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // a screen's frames come as its clock runs: an endless animation (a spinner) does not run the clock on by itself
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        SCREENS.mkdirs();
        for (File old : SCREENS.listFiles()) old.delete(); // the pictures of an earlier start
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
        Set<Activity> stopped = new HashSet<>();
        Iterator<String> presses = PRESSES.iterator();
        for (int n = 1; n <= MAX_SCREENS; n++) {
            Activity pressed = null;
            if (next == null && presses.hasNext()) {
                pressed = act(uncover(screens, controllers, stopped), presses.next());
                next = nextScreen(app, screens);
            }
            if (next == null && pressed == null) break;
            Activity activity = pressed;
            if (next != null) {
                // Android stops the screens the new one covers
                for (Activity covered : screens) {
                    if (!covered.isFinishing() && stopped.add(covered)) controllers.get(covered).pause().stop();
                }
                ActivityController<? extends Activity> opened = Screens.controller(next);
                activity = opened.get();
                screens.add(activity);
                controllers.put(activity, opened);
            } else if (pressed.isFinishing() && !uncover(screens, controllers, stopped).isEmpty()) {
                activity = screens.get(screens.size() - 1);
            }
            // the screen's own timers (a splash delay, say) run within these seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SECONDS));
            // and the work on other threads (a download, a picture) within one second of real time; Robolectric draws
            // no frames of itself, so the screen is drawn at each step, for what moves as it is drawn (a drawer)
            Canvas frames = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                activity.getWindow().getDecorView().draw(frames);
            }
            if (held != null) release();
            show(n, activity);
            next = nextScreen(app, screens);
        }
    }

    /** Once the screens above it have finished, Android starts and resumes the screen they covered; the open screens. */
    private static List<Activity> uncover(List<Activity> screens, Map<Activity, ActivityController<? extends Activity>> controllers,
            Set<Activity> stopped) {
        // Android destroys a finished screen, so its observers and receivers stop: pause and stop it (once), then destroy
        for (Activity done : screens) {
            if (done.isFinishing()) (stopped.remove(done) ? controllers.get(done) : controllers.get(done).pause().stop()).destroy();
        }
        screens.removeIf(Activity::isFinishing);
        if (!screens.isEmpty() && stopped.remove(screens.get(screens.size() - 1))) {
            System.out.println("[start] back to " + screens.get(screens.size() - 1).getClass().getSimpleName());
            controllers.get(screens.get(screens.size() - 1)).restart().resume();
        }
        return screens;
    }

    /** Android makes the service the app binds and hands its binder over; Robolectric hands over none by itself. */
    @Implements(className = "android.app.ContextImpl")
    public static class BindingContext extends ShadowContextImpl {
        private static final Map<ComponentName, IBinder> BOUND = new HashMap<>();
        private static final Map<ComponentName, ServiceController<? extends Service>> STARTED = new HashMap<>();

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = intent.getComponent();
            if (name != null && !BOUND.containsKey(name)) {
                try {
                    Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent)
                            .create().get();
                    BOUND.put(name, service.onBind(intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, BOUND.get(name));
            }
            return super.bindService(intent, connection, flags);
        }

        /** Android makes the service the app starts, once, on the main looper and hands it each start; Robolectric only records it. */
        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = intent.getComponent();
            if (name != null) new Handler(Looper.getMainLooper()).post(() ->
                    STARTED.computeIfAbsent(name, n -> Robolectric.buildService(service(n), intent).create()).startCommand(0, 1));
            return super.startService(intent);
        }

        private static Class<? extends Service> service(ComponentName name) {
            try {
                return Class.forName(name.getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's screen started last, once the system screens started meanwhile have answered as the person would. */
    private static Intent nextScreen(Application app, List<Activity> screens) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) return next;
            for (int i = screens.size() - 1; i >= 0; i--) {
                ShadowActivity.IntentForResult request = shadowOf(screens.get(i)).peekNextStartedActivityForResult();
                if (!screens.get(i).isFinishing() && request != null && request.intent.filterEquals(next)) {
                    answer(app, screens.get(i));
                    break;
                }
            }
        }
        return null;
    }

    /** The person presses OK on the system screen the app started for a result; on a permission request, Allow. */
    private static void answer(Application app, Activity screen) {
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent result = null;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
            result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]); // all GRANTED (0)
        }
        System.out.println("[start] answer " + request.getAction() + " on " + screen.getClass().getSimpleName() + ": OK"
                + (permissions != null ? " " + Arrays.toString(permissions) : ""));
        Screens.answer(screen, Activity.RESULT_OK, result);
    }

    /** Takes one step of -Dstart.press, as a person would, on the latest screen still open (or its dialog) that has the view. */
    private static Activity act(List<Activity> screens, String step) {
        if (step.startsWith("say:")) return say(screens, step.substring(4));
        String[] typed = step.split("=", 2);
        String[] row = typed[0].split("#", 2);
        if (step.startsWith("hold:")) return hold(screens, step.substring(5));
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(row[0], "id", app.getPackageName());
        // as a person would, it waits until the view is shown (the pairing page's Yes, say) and presses the one shown
        awaitShown(screens, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).isFinishing()) continue;
            if (view == null) view = shown(screens.get(i).getWindow().getDecorView(), id);
            if (view == null) view = screens.get(i).findViewById(id);
            if (view == null) continue;
            System.out.println("[start] " + (typed.length > 1 ? "type into " : "press ") + step + " on "
                    + screens.get(i).getClass().getSimpleName());
            if (typed.length > 1) {
                ((TextView) view).setText(typed[1]);
            } else if (row.length > 1 && ownRow(view, row[1]) != null) {
                Screens.press(ownRow(view, row[1])); // a row that answers its own tap (the download list's), as a finger taps it
            } else if (row.length > 1) {
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(row[1]);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                        list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                Screens.press(view);
            }
            return screens.get(i);
        }
        if (id == 0 || screens.isEmpty()) throw new IllegalStateException("no open screen has a view " + row[0]);
        // a menu item of the open screen's toolbar (android:home is its home button)
        Activity top = screens.get(screens.size() - 1);
        System.out.println("[start] press menu item " + step + " on " + top.getClass().getSimpleName());
        shadowOf(top).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    /** The person speaks: the platform's speech recognizer (Robolectric's) hears the phrase. */
    private static Activity say(List<Activity> screens, String phrase) {
        System.out.println("[start] say \"" + phrase + "\"");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        return screens.get(screens.size() - 1);
    }

    private static void show(int n, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // the screen's dialog, if one shows, over it
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        View over = owner == activity ? dialog.getWindow().getDecorView() : null;
        if (over != null) {
            texts.append(" dialog:");
            collectTexts(over, texts);
        }
        System.out.println("[start] screen " + n + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n        texts:" + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (over != null) {
            canvas.translate((width - over.getWidth()) / 2f, (height - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        File png = new File(SCREENS, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("        picture: " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // Robolectric draws no web page: its text is listed from the HTML the screen loaded
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            texts.append(" [web page: ").append(html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append(']');
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            texts.append(" [web page at ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.append(" [").append(text.toString().trim().replace('\n', ' ')).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The finger a step hold:id puts on the view, lifted once the screen has run its seconds. */
    private static View held;

    /** A step hold:id: the person keeps a finger on the view shown (a press-and-hold button) while the screen runs. */
    private static Activity hold(List<Activity> screens, String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        awaitShown(screens, id);
        for (int i = screens.size() - 1; i >= 0; i--) {
            View view = screens.get(i).isFinishing() ? null : shown(screens.get(i).getWindow().getDecorView(), id);
            if (view == null) continue;
            System.out.println("[start] hold " + name + " on " + screens.get(i).getClass().getSimpleName());
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            held = view;
            return screens.get(i);
        }
        throw new IllegalStateException("no open screen shows a view " + name);
    }

    private static void release() {
        long now = android.os.SystemClock.uptimeMillis();
        held.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        held = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with the id in the tree, or null. */
    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = shown(((ViewGroup) view).getChildAt(i), id);
            if (child != null) return child;
        }
        return null;
    }

    /** Row n of the list if it answers its own tap (it has a click listener of its own), else null. */
    private static View ownRow(View list, String n) {
        View row = ((AdapterView<?>) list).getChildAt(Integer.parseInt(n) - ((AdapterView<?>) list).getFirstVisiblePosition());
        return row != null && row.hasOnClickListeners() ? row : null;
    }

    /** Lets the screens run (30 s at most, the other threads with them) while one has a view with the id but none shows it yet. */
    private static void awaitShown(List<Activity> screens, int id) {
        for (int i = 0; i < 600 && unshown(screens, id); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
        }
    }

    /** Whether an open screen has a view with the id but none shows it yet. */
    private static boolean unshown(List<Activity> screens, int id) {
        boolean has = false;
        for (Activity screen : screens) {
            if (screen.isFinishing()) continue;
            if (shown(screen.getWindow().getDecorView(), id) != null) return false;
            has |= screen.findViewById(id) != null;
        }
        return has;
    }
}
