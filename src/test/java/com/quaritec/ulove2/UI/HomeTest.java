package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import chair.standin.Chair;

import com.quaritec.ulove2.PairedUser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void signature() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        Chair chair = PairedUser.connect();
        System.out.println("DBG paired " + chair.paired + " received " + chair.received.size());
        HomeActivity home = (HomeActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ulove2_signature_ll).performClick();
        System.out.println("DBG panel " + home.detailsLayout.getVisibility());
        View hold = home.detailsLayout.findViewById(R.id.chair_adjustment);
        long now = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("DBG program " + chair.program + " comfort " + chair.comfort + " shoulder " + chair.shoulderDetected);
        System.out.println("DBG next " + Screens.started());
        StringBuilder sb = new StringBuilder();
        for (byte[] f : chair.received) { for (byte b : f) sb.append(String.format("%02X", b)); sb.append(' '); }
        System.out.println("DBG frames " + sb);
    }
}
