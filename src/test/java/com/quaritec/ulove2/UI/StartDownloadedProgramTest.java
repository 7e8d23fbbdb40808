package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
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
}
