package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.standin.BackendServer;

import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Home drawer's device pages, each opened from the drawer: the operation manual (J24), the voice-command list
 * (J25) and the tutorial list with its guides (J31), the voice guide leading to the voice-command list too.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void signIn() throws IOException {
        Screens.signedIn(server, "ann@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the download and the viewer: its one page drawn, the viewer shown, no retry, no spinner. */
    private static void pageShows(Activity page) {
        ListView viewer = page.findViewById(R.id.osim_website);
        Screens.await(() -> viewer.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, viewer.getAdapter().getCount());
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.button_rl).getVisibility());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) viewer.getAdapter().getView(0, null, viewer)).getDrawable()).getBitmap();
        assertEquals(viewer.getWidth(), drawn.getWidth());
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue("the title is drawn on the page", Arrays.stream(pixels).anyMatch(pixel -> Color.red(pixel) < 100));
    }

    /** Waits for the download and the viewer; the retry shows, free to press. */
    private static void retryShows(Activity manual) {
        View retry = manual.findViewById(R.id.button_rl);
        Screens.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, manual.findViewById(R.id.osim_website).getVisibility());
        assertFalse("the loading spinner still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Home's drawer, its device group opened at the given row; the page it opens. */
    private static Activity fromDrawer(int row) {
        Screens.drawer(Screens.home(), 1, row);
        return Screens.next(Duration.ZERO);
    }

    @Test
    public void operationManualIsFetchedAndShown() {
        Activity manual = fromDrawer(0);
        assertEquals(OperationManualActivity.class, manual.getClass());
        pageShows(manual);
        assertEquals(Arrays.asList("/user_manual/ulove_2_en.php"), server.manuals.fetched());
    }

    @Test
    public void manualTheBackendDoesNotHoldOffersRetry() throws IOException {
        Activity home = Screens.home();
        // a host that holds no manual answers 404
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.start();
        System.setProperty("ulove2.api.url", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            Screens.drawer(home, 1, 0);
            Activity manual = Screens.next(Duration.ZERO);
            retryShows(manual);
            manual.findViewById(R.id.try_again).performClick();
            retryShows(manual);
            manual.findViewById(R.id.exit).performClick();
            assertTrue(manual.isFinishing());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void voiceCommandListIsFetched() {
        // Home lists the voice commands while voice control is connected, as it is in an English locale
        Activity commands = fromDrawer(1);
        assertEquals(VoiceCommandListActivity.class, commands.getClass());
        pageShows(commands);
        assertEquals(Arrays.asList("/user_manual/voice_en.php"), server.manuals.fetched());
    }

    @Test
    public void tutorialListOpensTheGuidesAndTheVoiceCommands() {
        Activity list = fromDrawer(2);
        assertEquals(TutorialSelectionActivity.class, list.getClass());
        Screens.press(list.findViewById(R.id.massage_tracker_guide_background));
        Activity tracker = Screens.next(Duration.ZERO);
        assertEquals(MassageTrackerGuideActivity.class, tracker.getClass());
        Screens.press(tracker.findViewById(R.id.btn_start_page1));
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());

        Screens.press(list.findViewById(R.id.voice_control_guide_background));
        Activity voice = Screens.next(Duration.ZERO);
        assertEquals(VoiceControlGuideActivity.class, voice.getClass());
        Screens.press(voice.findViewById(R.id.btn_voice_commands_1));
        assertEquals(VoiceCommandListActivity.class.getName(), Screens.started().getComponent().getClassName());
    }
}
