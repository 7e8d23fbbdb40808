package com.quaritec.ulove2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.standin.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the program as Android starts it (the manifest's Application, then the launcher
 * intent), lets the main looper run so that screens follow one another, prints each screen reached (activity and
 * visible texts) and writes a PNG of each to target/screens/. It starts the backend stand-in; the build's setting
 * ulove2.chair=standin brings the chair stand-in. Run it with the README's start command; -Dstart.press names views
 * to press once no screen starts of itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 8);
    private static final File SCREENS = new File("target/screens");
    /** -Dstart.press=id,id,...: once no screen starts of itself, the views pressed in turn (press()). */
    private static final List<String> PRESSES = Arrays.asList(System.getProperty("start.press", "").split(",")).stream()
            .filter(name -> !name.isEmpty()).collect(Collectors.toList());

    @Test
    public void start() throws IOException, InterruptedException {
        // the stand-ins the screens need: the backend here, the chair through the build's setting ulove2.chair
        System.out.println("[start] backend stand-in at " + new BackendServer().start());
        Application app = RuntimeEnvironment.getApplication();
        SCREENS.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        Iterator<String> presses = PRESSES.iterator();
        for (int n = 1; n <= MAX_SCREENS; n++) {
            Activity pressed = null;
            if (next == null && presses.hasNext()) {
                pressed = press(screens, presses.next());
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null && pressed == null) break;
            Activity activity = next != null ? Screens.open(next) : pressed;
            if (next != null) screens.add(activity);
            // the screen's own timers (a splash delay, say) run within these seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // and the work on other threads (a download, a picture) within one second of real time
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            show(n, activity);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Presses the named view, as a person would, on the latest screen still open that has it. */
    private static Activity press(List<Activity> screens, String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (int i = screens.size() - 1; i >= 0; i--) {
            View view = screens.get(i).isFinishing() ? null : screens.get(i).findViewById(id);
            if (view != null) {
                System.out.println("[start] press " + name + " on " + screens.get(i).getClass().getSimpleName());
                Screens.press(view);
                return screens.get(i);
            }
        }
        throw new IllegalStateException("no open screen has a view " + name);
    }

    private static void show(int n, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[start] screen " + n + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n        texts:" + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
}
