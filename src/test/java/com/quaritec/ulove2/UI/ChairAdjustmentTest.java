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

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import chair.standin.Chair;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J15: holding a position control repeats its command until the chair reports the position, then stops it. */
@RunWith(RobolectricTestRunner.class)
public class ChairAdjustmentTest {
    private Chair chair;

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Holds the control for the given time and gives the frames the chair received meanwhile. */
    private List<String> hold(View control, long millis) {
        int from = chair.received.size();
        touch(control, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return Screens.frames(chair, from);
    }

    @Test
    public void heldControlsMoveTheChairUntilItArrivesAndALimitIsShown() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the beep
        chair = Screens.pairedChair("manual");
        chair.backrestUp = chair.footrestIn = false;
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChairAdjustmentActivity.class));

        // zero gravity: C5 4D 05 until the chair reports it, then the stop
        List<String> frames = hold(screen.findViewById(R.id.zero_gravity_rl), 1000);
        assertTrue(frames.toString(), frames.contains("C5 4D 05 8D"));
        assertTrue(chair.zeroGravity);
        assertTrue(frames.subList(frames.lastIndexOf("C5 4D 05 8D"), frames.size()).contains("C3 06 FF 3A"));
        int from = chair.received.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // still held: nothing more is sent
        assertFalse(Screens.frames(chair, from).contains("C5 4D 05 8D"));
        touch(screen.findViewById(R.id.zero_gravity_rl), MotionEvent.ACTION_UP);

        // backrest up, then footrest in: each stops at its limit; then the chair stands upright
        assertTrue(hold(screen.findViewById(R.id.backrest_up_rl), 1000).contains("C5 08 00 CD"));
        touch(screen.findViewById(R.id.backrest_up_rl), MotionEvent.ACTION_UP);
        assertTrue(hold(screen.findViewById(R.id.footrest_in_rl), 1000).contains("C5 0A 00 CF"));
        touch(screen.findViewById(R.id.footrest_in_rl), MotionEvent.ACTION_UP);
        assertTrue(chair.backrestUp && chair.footrestIn && !chair.zeroGravity);
        View limit = screen.findViewById(R.id.limit_reached);
        assertEquals(View.GONE, limit.getVisibility());

        // upright is reached: holding upright moves nothing and shows the limit
        from = chair.received.size();
        hold(screen.findViewById(R.id.upright_rl), 1000);
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertFalse(Screens.frames(chair, from).contains("C5 08 00 CD"));
        touch(screen.findViewById(R.id.upright_rl), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, limit.getVisibility());
    }

    @Test
    public void theShoulderAdjustScreenOpensAndItsBackArrowLeavesIt() {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AdjustShoulderPositionActivity.class));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
