package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chair.standin.Chair;

import com.quaritec.ulove2.PairedUser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.raynet.globalPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J11, J12, J14 and the full-body tile: massages started from Home with the chair stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ble") // the program's countdown reads the clock the looper advances
public class HomeTest {
    private Chair chair;
    /**
     * Home as opened by openHome; tests reach into its layouts, shoulderFragment and chairState
     * directly instead of going through the view tree alone.
     */
    private HomeActivity home;

    /** Home as a logged-in user with the chair paired sees it. */
    private void openHome() throws Exception {
        chair = PairedUser.connect();
        home = (HomeActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // One second of looper time lets Home's posted start-up work run before the loop and
        // visibility checks below.
        idle(Duration.ofSeconds(1));
        while (Screens.started() != null) continue; // the microphone permission Home asks for
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.myUloveLayout.getVisibility());
    }

    /** The signature tile with the chair out of its comfort position: the comfort button held until it arrives. */
    private void startSignature() {
        home.findViewById(R.id.ulove2_signature_ll).performClick();
        assertEquals(View.VISIBLE, home.detailsLayout.getVisibility());
        // The down event's down time and event time are both the current uptime, and no ACTION_UP
        // is ever sent, so the comfort button stays held.
        long now = SystemClock.uptimeMillis();
        home.detailsLayout.findViewById(R.id.chair_adjustment)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Half a second of looper time lets the held button's commands reach the chair before its
        // state is checked.
        idle(Duration.ofMillis(500));
        assertTrue(chair.comfort);
        assertEquals(3, chair.program);
        // inOrder allows other frames between these three, so only their relative order is pinned.
        assertTrue(inOrder("C54D038B", "C50000C5", "C51103D7")); // comfort held, then ping and the signature program
        // the chair looks for the shoulders: Home shows the shoulder-height page meanwhile
        assertTrue(home.shoulderFragment.isVisible());
        assertEquals(View.GONE, home.myUloveLayout.getVisibility());
    }

    @Test
    public void signatureTileStartsTheProgramAndTheShoulderSearchThenTheRealtimeScreen() throws Exception {
        openHome();
        startSignature();
        // While the shoulder search runs no screen has started yet; the realtime screen must
        // follow within the next two seconds.
        assertNull(Screens.started());
        Activity realtime = Screens.next(Duration.ofSeconds(2));
        assertEquals(RealtimeStatusActivity.class, realtime.getClass());
        assertTrue(chair.shoulderDetected);
        assertTrue(home.chairState.isProgramRunning());
    }

    @Test
    public void realtimeScreenCountsDownPausesResumesAndStops() throws Exception {
        openHome();
        startSignature();
        Activity realtime = Screens.next(Duration.ofSeconds(2));
        TextView remaining = realtime.findViewById(R.id.remainingTime);
        // One second in, the label reads 15 mins; 61 more seconds, 62 in all, cross a minute
        // boundary and it must read 14.
        idle(Duration.ofSeconds(1));
        assertEquals("15\nmins", remaining.getText().toString());
        idle(Duration.ofSeconds(61));
        assertEquals("14\nmins", remaining.getText().toString());

        shadowOf(realtime).clickMenuItem(R.id.pause_button);
        idle(Duration.ofSeconds(1));
        // last picks the newest frame with the C308 prefix, and the whole frame must match.
        assertEquals("C308FF34", last("C308"));
        assertTrue(chair.paused);
        assertTrue(home.chairState.isProgramPaused());
        View overlay = realtime.findViewById(R.id.pause_main_ll);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The chair is paused, so 61 seconds pass and the label must still read 14 mins.
        idle(Duration.ofSeconds(61)); // paused: the time stands
        assertEquals("14\nmins", remaining.getText().toString());

        overlay.performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("C307FF3B", last("C307"));
        assertFalse(chair.paused);
        assertEquals(View.GONE, overlay.getVisibility());
        // After resuming, 60 more seconds must move the label from 14 to 13.
        idle(Duration.ofSeconds(60));
        assertEquals("13\nmins", remaining.getText().toString());

        // Counting frames first limits the later contains check to frames the stop sent, so an
        // earlier frame cannot satisfy it.
        int before = frames().size();
        shadowOf(realtime).clickMenuItem(R.id.stop_button);
        assertTrue(realtime.isFinishing());
        // Stopping finishes the realtime screen and starts Home again.
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        idle(Duration.ofSeconds(1));
        assertTrue(frames().subList(before, frames().size()).contains("C306FF3A"));
        assertEquals(0, chair.program);
        assertFalse(home.chairState.isProgramRunning());
    }

    @Test
    public void shoulderHeightIsSetByHandWhenTheChairFindsNoShoulders() throws Exception {
        openHome();
        // Set before startSignature so the chair's shoulder search finds nothing.
        chair.findsShoulders = false;
        startSignature();
        // Two seconds is the wait in which the other tests see the realtime screen; here none may
        // start.
        idle(Duration.ofSeconds(2));
        assertFalse(chair.shoulderDetected);
        assertNull(Screens.started());
        assertTrue(home.shoulderFragment.isVisible());

        Screens.press(home.findViewById(R.id.manual_adjustment_button));
        idle(Duration.ofMillis(500));
        // Only the four-character prefix is compared, so the value this first manual frame carries
        // is left open.
        assertEquals("C519", last("C519").substring(0, 4));
        // Down, down, up is one net step down from the top: the chair records position 1 while the
        // label reads 02.
        Screens.press(home.findViewById(R.id.arrow_down));
        Screens.press(home.findViewById(R.id.arrow_down));
        Screens.press(home.findViewById(R.id.arrow_up));
        idle(Duration.ofMillis(500));
        assertEquals("C51901DD", last("C519")); // one step down from the top
        assertEquals(1, chair.shoulderPosition);
        assertEquals("02", ((TextView) home.findViewById(R.id.shoulder_position_tv)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adjustment_done_button).getVisibility());
        Screens.press(home.findViewById(R.id.adjustment_done_button));
        // Pressing done must start the realtime screen within half a second.
        Activity realtime = Screens.next(Duration.ofMillis(500));
        assertEquals(RealtimeStatusActivity.class, realtime.getClass());
        assertEquals("C51800DD", last("C518"));
        assertTrue(chair.shoulderDetected);
    }

    @Test
    public void fullBodyTileStartsTheChosenProgramFromTheComfortPositionThenTheRealtimeScreen() throws Exception {
        openHome();
        home.findViewById(R.id.full_body_ll).performClick();
        // Duration.ZERO requires the full-body screen to be started by the click itself.
        FullBodyMassageActivity fullBody = (FullBodyMassageActivity) Screens.next(Duration.ZERO);
        ListView programs = fullBody.findViewById(R.id.list);
        // Clicks the first row, at position 0, with the view currently shown there.
        programs.performItemClick(programs.getChildAt(0), 0, 0); // neck and shoulders
        View panel = fullBody.findViewById(R.id.auto_chair_adjustment_ll);
        assertEquals(View.VISIBLE, panel.getVisibility());
        long now = SystemClock.uptimeMillis();
        panel.findViewById(R.id.chair_adjustment).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(Duration.ofMillis(500));
        assertEquals(4, chair.program);
        assertTrue(inOrder("C54D038B", "C50000C5", "C51104D0")); // comfort held, then ping and the program
        assertTrue(fullBody.shoulderFragment.isVisible());
        Activity realtime = Screens.next(Duration.ofSeconds(2));
        assertEquals(RealtimeStatusActivity.class, realtime.getClass());
        assertTrue(chair.shoulderDetected);
    }

    @Test
    public void chairReportingUnpairedTearsTheMassageScreenDownToExplore() throws Exception {
        openHome();
        home.findViewById(R.id.full_body_ll).performClick();
        Activity fullBody = Screens.next(Duration.ZERO);
        idle(Duration.ofSeconds(1));
        chair.unpair(); // the chair's own unpair button
        idle(Duration.ofSeconds(1));
        Intent explore = Screens.started();
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        // Masking with the union of both flags checks that each is set while ignoring any other
        // flags the intent carries.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, explore.getFlags() & clearTask);
        assertFalse(((globalPool) fullBody.getApplication()).isSyncing);
        assertTrue(PairedUser.chairController().getBleConnection().isDisposed());
        // Frames counted now must not grow over the next two seconds of idle time.
        int heard = chair.received.size();
        idle(Duration.ofSeconds(2));
        assertEquals(heard, chair.received.size()); // the link is closed
    }

    /**
     * Advances the main looper's clock by the duration and runs every task that falls due within
     * it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The frames the chair received, in hex. */
    private List<String> frames() {
        List<String> hex = new ArrayList<>();
        // Iterates over a copy of chair.received, so frames added meanwhile cannot disturb the
        // loop.
        for (byte[] frame : new ArrayList<>(chair.received)) {
            StringBuilder b = new StringBuilder();
            // %02X writes each byte as two uppercase hex digits, taking negative bytes as
            // unsigned: the byte -61 becomes C3.
            for (byte x : frame) b.append(String.format("%02X", x));
            hex.add(b.toString());
        }
        return hex;
    }

    /** Whether the chair received these frames in this order, others between them. */
    private boolean inOrder(String... expected) {
        int at = 0;
        // Greedy subsequence match: at advances only when a frame equals the next expected one, so
        // frames A, X, B against expected A, B end with at at 2.
        for (String frame : frames()) if (at < expected.length && frame.equals(expected[at])) at++;
        // True only when every expected frame was matched in turn; an empty argument list gives
        // true.
        return at == expected.length;
    }

    /** The last frame received that starts with the given bytes, or null. */
    private String last(String start) {
        List<String> sent = frames();
        // Scans from the end so the newest matching frame wins; null when no frame starts with the
        // prefix.
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i).startsWith(start)) return sent.get(i);
        return null;
    }
}
