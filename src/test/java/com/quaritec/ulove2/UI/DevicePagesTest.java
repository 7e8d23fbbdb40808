package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.standin.BackendServer;

import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.raynet.globalPool;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Home drawer's device pages: the operation manual (J24), the tutorial list with its guides (J31) and, through
 * the voice guide, the voice-command list (J25). Each opens as the drawer opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the download and the viewer; the viewer cannot draw under Robolectric, so the retry shows, free to press. */
    private static void retryShows(Activity manual) {
        View retry = manual.findViewById(R.id.button_rl);
        Screens.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, manual.findViewById(R.id.osim_website).getVisibility());
        assertFalse("the loading spinner still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void operationManualIsFetchedAndOffersRetry() {
        Activity manual = Screens.open(new Intent(RuntimeEnvironment.getApplication(), OperationManualActivity.class));
        retryShows(manual);
        manual.findViewById(R.id.try_again).performClick();
        retryShows(manual);
        assertEquals(Arrays.asList("/user_manual/ulove_2_en.php", "/user_manual/ulove_2_en.php"), server.manuals.fetched());
        manual.findViewById(R.id.exit).performClick();
        assertTrue(manual.isFinishing());
    }

    @Test
    public void tutorialListOpensTheGuidesAndTheVoiceCommands() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialSelectionActivity.class);
        intent.putExtra("is_normal_guide", true);
        // the voice guide is listed only while voice control is connected
        assertEquals(View.INVISIBLE, Screens.open(intent).findViewById(R.id.voice_control_guide_background).getVisibility());
        ((globalPool) RuntimeEnvironment.getApplication()).isVoiceConnected = true;
        Activity list = Screens.open(intent);
        assertEquals(View.VISIBLE, list.findViewById(R.id.voice_control_guide_background).getVisibility());

        Screens.press(list.findViewById(R.id.massage_tracker_guide_background));
        Activity tracker = Screens.next(Duration.ZERO);
        assertEquals(MassageTrackerGuideActivity.class, tracker.getClass());
        Screens.press(tracker.findViewById(R.id.btn_start_page1));
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());

        Screens.press(list.findViewById(R.id.voice_control_guide_background));
        Activity voice = Screens.next(Duration.ZERO);
        assertEquals(VoiceControlGuideActivity.class, voice.getClass());
        Screens.press(voice.findViewById(R.id.btn_voice_commands_1));
        Activity commands = Screens.next(Duration.ZERO);
        assertEquals(VoiceCommandListActivity.class, commands.getClass());
        retryShows(commands);
        assertEquals(Arrays.asList("/user_manual/voice_en.php"), server.manuals.fetched());
    }
}
