package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import backend.standin.BackendServer;
import chair.standin.Chair;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J17: a program already on the chair starts from its row: the chair goes to comfort, then gets C5 12 (0x0F+n). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ble") // the program's countdown reads the clock the looper advances
public class StartDownloadedProgramTest {
    private final BackendServer server = new BackendServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void freeProgramOnTheChairStarts() throws Exception {
        Screens.signedIn(server, "ann@example.com");
        Chair chair = Screens.connectedChair();
        chair.programsOnChair.add(1);
        DownloadProgramActivity screen = (DownloadProgramActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), DownloadProgramActivity.class));
        ListView list = screen.findViewById(R.id.list);
        Screens.passTimeUntil(() -> list.getChildCount() == 3, Duration.ofSeconds(5));
        // the chair said program 1 is on it: the free program's row offers Start
        Screens.press(list.getChildAt(0));
        TextView start = list.getChildAt(0).findViewById(R.id.start_button);
        assertTrue(start.isShown());
        Screens.press(start);

        // the chair is not in the comfort position yet: the screen asks to hold the button until it is
        View position = screen.findViewById(R.id.auto_chair_adjustment_ll);
        assertEquals(View.VISIBLE, position.getVisibility());
        View hold = position.findViewById(R.id.chair_adjustment);
        long now = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(Screens.passTimeUntil(() -> chair.program == 0x10, Duration.ofSeconds(5)));

        assertTrue(chair.comfort);
        assertTrue(chair.received.stream().anyMatch(f -> Arrays.equals(f, new byte[]{(byte) 0xC5, 0x12, 0x10, (byte) 0xC7})));

        // the program runs its time: the chair finds the shoulders, the real-time screen counts down, a minute on it runs still
        Activity realtime = Screens.next(Duration.ofSeconds(2));
        assertEquals(RealtimeStatusActivity.class, realtime.getClass());
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(61));
        assertEquals(0x10, chair.program);
        assertEquals("14\nmins", ((TextView) realtime.findViewById(R.id.remainingTime)).getText().toString());
        // its shoulder-position panel stays open while the chair reports the program (it closes itself after 5 s)
        Screens.press(realtime.findViewById(R.id.shoulder_position));
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(3));
        assertTrue(realtime.findViewById(R.id.shoulder_position_layout).isShown());
    }

    /** Opens the program list and starts the free program from its row, holding the button until the chair is in position. */
    private static DownloadProgramActivity startFreeProgram() throws InterruptedException {
        DownloadProgramActivity screen = (DownloadProgramActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), DownloadProgramActivity.class));
        ListView list = screen.findViewById(R.id.list);
        // opened again, it shows at once the rows it loaded last time; they are reloaded from the backend (in real
        // time), then the chair tells which programs it holds, and only then does the list stop its spinner
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        assertTrue("the list did not load with the chair's programs",
                Screens.passTimeUntil(() -> !refresh.isRefreshing() && list.getChildCount() == 3, Duration.ofSeconds(30)));
        Screens.press(list.getChildAt(0));
        Screens.press(list.getChildAt(0).findViewById(R.id.start_button));
        View hold = screen.findViewById(R.id.auto_chair_adjustment_ll).findViewById(R.id.chair_adjustment);
        long now = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return screen;
    }

    @Test
    public void aProgramStoppedDuringTheShoulderSearchStartsAgain() throws Exception {
        Screens.signedIn(server, "ann@example.com");
        Chair chair = Screens.connectedChair();
        chair.programsOnChair.add(1);
        DownloadProgramActivity screen = startFreeProgram();
        assertTrue(Screens.passTimeUntil(() -> chair.program == 0x10, Duration.ofSeconds(5)));
        // the app hears which program runs while the chair still searches the shoulders (no countdown yet), then stops it
        int from = chair.received.size();
        assertTrue(Screens.passTimeUntil(() -> Screens.frames(chair, from).contains("C3 06 FF 3A"), Duration.ofSeconds(5)));
        Screens.passTimeUntil(() -> false, Duration.ofMillis(200));
        assertFalse(chair.shoulderDetected);
        shadowOf(screen).clickMenuItem(R.id.stop_button);
        assertTrue(Screens.passTimeUntil(() -> chair.program == 0, Duration.ofSeconds(5)));
        Screens.passTimeUntil(() -> false, Duration.ofSeconds(2));
        while (Screens.started() != null) continue; // the home screen the stop goes to

        // the app still hears the chair: the program starts again and, the shoulders found, its real-time screen opens
        startFreeProgram();
        assertTrue(Screens.passTimeUntil(() -> chair.program == 0x10, Duration.ofSeconds(5)));
        assertEquals(RealtimeStatusActivity.class, Screens.next(Duration.ofSeconds(2)).getClass());
    }
}
