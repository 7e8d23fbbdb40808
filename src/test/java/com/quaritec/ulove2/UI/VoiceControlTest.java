/*
 * Robolectric tests that drive the voice control screens by feeding recognized phrases through the
 * platform speech-recognizer shadow and then checking screen texts and the frames the chair
 * received. The setup grants the microphone, opens Home, creates the voice service from the
 * started intents, lets the engine report ready and presses Home's mic icon, so each test begins
 * unmuted on the voice-activated screen. The engine takes one command after each wake phrase, so
 * every command is preceded by its own wake. Frame checks first record the chair's received count,
 * so only frames sent after that point are examined. Delayed steps run by advancing the main
 * looper's clock with idleFor.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quaritec.ulove2.PairedUser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.ShoulderPositionFragment2;
import com.quaritec.ulove2.Utils.VoiceFullService;
import com.quaritec.ulove2.raynet.globalPool;

import androidx.appcompat.app.AppCompatActivity;

import app.voice.engine.VoiceEngine;
import chair.standin.Chair;
import chair.standin.ChairClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * J19: phrases heard by the voice engine's stand-in, with the chair paired and connected and the engine started
 * and unmuted through Home's mic icon, drive the voice control screen and the chair.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    /**
     * Its flag isFirstLaunch is false once the mic is unmuted and true again after it mutes, as
     * the setup and micMutesAfterFiveQuietMinutes assert.
     */
    private globalPool app;

    @Before
    public void homeStartsTheVoiceEngine() throws Exception {
        // Without a provider, Robolectric's media player shadow fails on any data source that has
        // no media info registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the app's sounds play
        app = (globalPool) RuntimeEnvironment.getApplication();
        PairedUser.connect();
        // Home, the microphone allowed, starts the voice service, which Android makes
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeActivity home = Screens.home();
        // Robolectric records started services but creates none, so this drains every started
        // intent and builds only the voice service; filterEquals ignores extras, and other
        // services are dropped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.filterEquals(app.voiceServiceIntent)) Robolectric.buildService(VoiceFullService.class, service).create();
        }
        // the engine reports in and Home shows its mic icon; pressed, it unmutes and starts the engine
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View mic = home.findViewById(R.id.voice_sel_pic);
        assertEquals(View.VISIBLE, mic.getVisibility());
        Screens.press(mic);
        assertFalse(app.isFirstLaunch);
        assertEquals(VoiceActivatedActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    /**
     * The bundle carries one phrase, which goes to the engine as the most recently created
     * recognizer; the engine trims it and, while unarmed, compares it to WAKE_PHRASE ignoring
     * case. A command reaches the recognition listener in lower case with words joined by "_", so
     * "ulove start" becomes "ulove_start". The one-second idle lets the engine's broadcasts and
     * the app's reactions run.
     */
    private static void say(String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * After one command the engine is disarmed again, so each further command in a test needs
     * another wake.
     */
    private static VoiceControlActivity wake() {
        say(VoiceEngine.WAKE_PHRASE);
        return (VoiceControlActivity) Screens.next(Duration.ZERO);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Frames are appended on other threads, so the tail is copied under the chair's lock; a bare
     * subList would stay a live view. A from larger than the current size throws.
     */
    private static List<byte[]> framesSince(int from) {
        List<byte[]> received = ChairClient.current().chair.received;
        synchronized (ChairClient.current().chair) {
            return new ArrayList<>(received.subList(from, received.size()));
        }
    }

    private static boolean contains(List<byte[]> frames, byte[] frame) {
        return indexOf(frames, frame) >= 0;
    }

    /**
     * byte[] has identity equality, so List.contains would never match a freshly built array;
     * Arrays.equals compares the contents.
     */
    private static int indexOf(List<byte[]> frames, byte[] frame) {
        for (int i = 0; i < frames.size(); i++) if (Arrays.equals(frames.get(i), frame)) return i;
        return -1;
    }

    @Test
    public void signatureStartedByVoiceConfirmedByOkThenFullstop() {
        Chair chair = ChairClient.current().chair;
        chair.comfort = chair.comfortPosition = false; // the chair stands upright
        say(VoiceEngine.WAKE_PHRASE);
        // setup() runs create, start and resume on the screen that the wake phrase started.
        ActivityController<VoiceControlActivity> screen =
                Robolectric.buildActivity(VoiceControlActivity.class, Screens.started()).setup();
        VoiceControlActivity voice = screen.get();
        say("ulove start");
        assertEquals(voice.getString(R.string.start_signature), text(voice, R.id.desc_main_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // then the screen asks for "ok"

        // The count is taken after the start prompt, so only frames caused by "ok" are matched.
        int before = chair.received.size();
        say(VoiceEngine.WAKE_PHRASE);
        say("ok");
        // the comfort position is held until the chair reports it, then the signature program and its shoulder search
        Screens.await(() -> chair.shoulderDetected); // the frames go out on RxAndroidBle's threads
        // The frames are joined with commas, so the pattern requires these three frames to be
        // adjacent and in this order, with anything before or after them.
        assertTrue(String.join(",", Screens.frames(chair, before)).matches(".*C5 4D 03 8B,C5 00 00 C5,C5 11 03 D7.*"));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.main2_cl).getVisibility());
        assertEquals(3, chair.program);
        assertTrue(chair.shoulderDetected);
        Intent realtime = Screens.started();
        assertEquals(RealtimeStatusActivity.class.getName(), realtime.getComponent().getClassName());
        Screens.open(realtime);
        // The destroy is driven by hand because Robolectric does not move a covered activity
        // through its lifecycle.
        screen.pause().stop().destroy(); // the realtime screen covers it

        voice = wake();
        // The program still reads 3 after the first screen was destroyed, so tearing that screen
        // down did not stop it.
        assertEquals(3, chair.program);
        int stop = chair.received.size();
        say("fullstop");
        assertTrue(voice.isFinishing());
        Screens.await(() -> Screens.frames(chair, stop).contains("C3 06 FF 3A"));
        assertTrue(Screens.frames(chair, stop).contains("C3 06 FF 3A"));
        assertEquals(0, chair.program); // the stop comes out of turn with the program polls: the chair stops
    }

    @Test
    public void backrestUpDuringAProgramMovesTheChairWithoutPausing() {
        Chair chair = ChairClient.current().chair;
        chair.program = 3; // a program runs
        chair.shoulderDetected = true;
        chair.backrestUp = false;
        wake();
        say("backrest rest continuous");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // then the screen asks for "ok"
        int before = chair.received.size();
        say(VoiceEngine.WAKE_PHRASE);
        say("ok");
        Screens.await(() -> chair.backrestUp);
        assertTrue(Screens.frames(chair, before).contains("C5 08 00 CD"));
        // This is the frame that unknownPhraseAndPauseWithoutProgram checks is not sent for
        // "pause".
        assertFalse(Screens.frames(chair, before).contains("C3 08 FF 34"));
        assertFalse(chair.paused);
    }

    @Test
    public void leavingTheScreenDuringABackrestMoveStopsTheMove() throws Exception {
        Chair chair = ChairClient.current().chair;
        chair.program = 3; // a program runs
        chair.shoulderDetected = true;
        say(VoiceEngine.WAKE_PHRASE);
        ActivityController<VoiceControlActivity> screen = Screens.controller(Screens.started());
        say("backrest rest continuous");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // then the screen asks for "ok"
        // This confirms through the button instead of a spoken "ok".
        screen.get().findViewById(R.id.btn_ok).performClick();
        screen.pause().stop().destroy(); // left before the chair reports the backrest up
        // The condition never holds, so time runs for the full span and any frames already under
        // way arrive before the count is taken. Only frames after that count can fail the check.
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(2));
        int after = chair.received.size();
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(2));
        assertFalse(Screens.frames(chair, after).contains("C5 08 00 CD")); // the move is no longer sent
    }

    @Test
    public void unknownPhraseAndPauseWithoutProgram() {
        VoiceControlActivity voice = wake();
        int before = ChairClient.current().chair.received.size();
        say("pause");
        assertEquals(voice.getString(R.string.voice_no_massage_running), text(voice, R.id.desc_main_tv));
        assertFalse(contains(framesSince(before), new byte[]{(byte) 0xC3, 0x08, (byte) 0xFF, 0x34}));

        say(VoiceEngine.WAKE_PHRASE);
        say("make coffee");
        assertEquals(voice.getString(R.string.voice_you_said), text(voice, R.id.help_detail_tv1));
        // The shown text keeps the spaces of the phrase as heard, not the underscored name that
        // the recognition listener receives.
        assertEquals("\"make coffee...\"", text(voice, R.id.command_desc_tv1));
        String[] invalid = voice.getResources().getStringArray(R.array.randomize_invalid_messages);
        assertEquals(invalid[2], text(voice, R.id.desc_main_tv));
    }

    @Test
    public void shoulderPositionByHand() {
        VoiceControlActivity voice = wake();
        voice.findViewById(R.id.manual_adjustment).performClick();
        // Fragment transactions commit on the main looper, so the fragment is found only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        ShoulderPositionFragment2 shoulder = (ShoulderPositionFragment2)
                ((AppCompatActivity) voice).getSupportFragmentManager().findFragmentById(R.id.frag_container);
        int before = ChairClient.current().chair.received.size();
        shoulder.getView().findViewById(R.id.arrow_down).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fourth byte is the XOR of the first three: C5 ^ 19 = DC, and DC ^ 01 = DD.
        assertTrue(contains(framesSince(before), new byte[]{(byte) 0xC5, 0x19, 0x01, (byte) (0xC5 ^ 0x19 ^ 0x01)}));
        Screens.press(shoulder.getView().findViewById(R.id.adjustment_done_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The check still uses before, so the arrow frame sent earlier stays in the list; here C5
        // ^ 18 ^ 00 = DD.
        assertTrue(contains(framesSince(before), new byte[]{(byte) 0xC5, 0x18, 0x00, (byte) (0xC5 ^ 0x18)}));
    }

    @Test
    public void micMutesAfterFiveQuietMinutes() {
        // Home shows this screen when the mic is unmuted: the wake word and a few commands, then the wake word alone
        Activity activated = Screens.open(new Intent(app, VoiceActivatedActivity.class));
        Screens.press(activated.getWindow().getDecorView()); // a touch: the quiet minutes count from here
        // Html.fromHtml(...).toString() strips the markup, as the TextView shows it.
        assertEquals(Html.fromHtml(activated.getString(R.string.say_hey)).toString(), text(activated, R.id.help_detail_tv1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activated.getString(R.string.voice_say_hey_osim), text(activated, R.id.help_detail_tv1));
        // At 4 min 5 s after the touch, the screen is already finishing but the mic is still
        // unmuted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(activated.isFinishing());
        assertFalse(app.isFirstLaunch);
        // By 5 min 5 s after the touch the mic has muted and the music service is no longer
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(app.isFirstLaunch);
        assertFalse(app.isMusicServiceRunning);
        say(VoiceEngine.WAKE_PHRASE);
        assertNull(Screens.started()); // muted: the wake phrase opens nothing
    }
}
