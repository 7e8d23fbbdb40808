package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import chair.standin.Chair;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: each page of the massage adjustment sends its C5 group and value to the chair, shows it and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class MassageAdjustmentTest {
    private Chair chair;
    private MassageAdjustmentActivity screen;

    private void open(String mode) {
        chair = Screens.pairedChair(mode);
        screen = (MassageAdjustmentActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), MassageAdjustmentActivity.class));
    }

    /** Taps the control, lets the chair take what it sends and gives the value sent with the group. */
    private int tap(View control, int group) {
        int from = chair.received.size();
        control.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String prefix = String.format("C5 %02X ", group);
        // the write itself goes out on RxAndroidBle's threads
        Screens.await(() -> Screens.frames(chair, from).stream().anyMatch(f -> f.startsWith(prefix)));
        List<String> frames = Screens.frames(chair, from);
        String frame = frames.stream().filter(f -> f.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError(prefix + "not in " + frames));
        return Integer.parseInt(frame.substring(6, 8), 16);
    }

    private static String text(TextView label) {
        return label.getText().toString();
    }

    @Test
    public void manualPagesSendTheirSettingsShowAndKeepThem() {
        open("manual");
        String[] offLowHigh = {"Off", "Low", "High"};
        // vgrip: on/off (36), warm air (39)
        assertEquals(tap(screen.vgripOnButton, 0x36) == 1 ? "On" : "Off", text(screen.vgripText));
        assertEquals(offLowHigh[tap(screen.vgripWarmAirOnButton, 0x39)], text(screen.vgripWarmAirText));
        assertEquals(SharePref.get_status(screen, "pinching_back_warm_air"),
                screen.codeForLabel(text(screen.vgripWarmAirText)));
        // torso: the back warm air (2A), the lumbar level (34)
        assertEquals(offLowHigh[tap(screen.backWarmAirOnButton, 0x2A)], text(screen.backWarmAirText));
        int lumbar = tap(screen.torsoLumbarIncrease, 0x34);
        assertEquals(Integer.toBinaryString(lumbar), SharePref.get_status(screen, "lumbar_3d_strength"));
        // butt and thigh: kneading on/off (4E)
        assertEquals(tap(screen.firstSwitchRow, 0x4E) == 1 ? "On" : "Off", text(screen.firstSwitchStatus));
        // airbags: upper arms (2B on/off, 2F strength)
        int upperArms = tap(screen.upperArmOnButton, 0x2B);
        assertEquals(upperArms == 0, text(screen.upperArmText).equals("Off"));
        // leg: the feet bar (26)
        String[] feet = {"Off", "Low", "High", "Auto"};
        assertEquals(feet[tap(screen.bar1PrevButton, 0x26)], text(screen.bar1Label));
    }

    @Test
    public void signaturePageSendsItsSettingsShowsAndKeepsThem() {
        open("signature");
        int level = Integer.parseInt(SharePref.get_status(RuntimeEnvironment.getApplication(), "auto_shoulder_3d_strength"), 2);
        assertEquals(Math.min(level + 1, 6), tap(screen.signatureShoulderIncrease, 0x33));
        assertEquals(Integer.toBinaryString(Math.min(level + 1, 6)), SharePref.get_status(screen, "auto_shoulder_3d_strength"));
        assertEquals(tap(screen.autoFootOnButton, 0x3B) == 1 ? "On" : "Off", text(screen.autoFootSpeedValue));
    }

    @Test
    public void aKneadingSpotHoldTheSystemCancelsStopsAsALiftDoes() {
        open("manual");
        // the spot is held with kneading on and rolling off
        if (!text(screen.seatRollText).equals("Off")) tap(screen.secondSwitchRow, 0x4F);
        if (!text(screen.firstSwitchStatus).equals("On")) tap(screen.firstSwitchRow, 0x4E);
        assertTrue(screen.kneadingSpotOn.isEnabled());
        int from = chair.received.size();
        long now = SystemClock.uptimeMillis();
        screen.kneadingSpotOn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.await(() -> Screens.frames(chair, from).contains("C5 50 00 95"));
        // a parent view takes the gesture over: the spot's command ends with the ping, as on a lift
        screen.kneadingSpotOn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.await(() -> Screens.frames(chair, from).contains("C5 00 00 C5"));
        int after = chair.received.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(Screens.frames(chair, after).contains("C5 50 00 95"));
    }
}
