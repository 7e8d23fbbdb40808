/*
 * Checks both directions in which Home syncs usage with the BackendServer for a paired user. A
 * reading dated today with adjustment counts is seeded, and opening Home must copy those counts
 * into the application's profileCache. The signature entry is then opened and its adjustment
 * button held, and Home is paused and stopped as the real-time screen covers it. The main looper
 * is advanced minute by minute until the chair reports no program. The second reading must carry
 * the program, its duration, the chair's serial and bluetooth id and the carried-over counts,
 * after which the cached counts are reset.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import backend.standin.BackendServer;

import chair.standin.Chair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaritec.ulove2.PairedUser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.raynet.globalPool;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J27: Home retrieves the day's readings (retrievereading); a massage run to its end is uploaded as a reading (uploadreading). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ble") // the program's countdown reads the clock the looper advances
public class UsageSyncTest {
    private final BackendServer server = new BackendServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDaysCountsAreRetrievedAndAFinishedMassageUploaded() throws Exception {
        Chair chair = PairedUser.connect();
        Screens.signedIn(server, PairedUser.EMAIL);
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        // the day's adjustment counts, as an upload earlier today left them on the server
        List<JsonObject> readings = server.account(PairedUser.EMAIL).readings;
        // Gson's JsonParser parses leniently, which lets the unquoted keys and single quotes
        // through; here jsonToUpload is a nested object.
        readings.add(new JsonParser().parse("{appId: 1, productType: 1, recordedDate: '" + LocalDate.now()
                + " 00:00:00 adjustments', jsonToUpload: {auto_vibration_on: 2, torso_speed_low: 1}}").getAsJsonObject());

        ActivityController<HomeActivity> homeScreen = Screens.controller(new Intent(app, HomeActivity.class));
        HomeActivity home = homeScreen.get();
        // Home's retrieval is complete once the seeded auto_vibration_on count of 2 shows in the
        // cache.
        Screens.await(() -> app.profileCache.auto_vibration_on == 2);
        assertEquals(1, app.profileCache.torso_speed_low);
        while (Screens.started() != null) continue; // the microphone permission Home asks for

        home.findViewById(R.id.ulove2_signature_ll).performClick();
        long now = SystemClock.uptimeMillis();
        home.detailsLayout.findViewById(R.id.chair_adjustment)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Screens.next(Duration.ofSeconds(3)); // the real-time screen
        homeScreen.pause().stop(); // which covers Home
        // One simulated minute is idled at a time, stopping early once chair.program is 0; if 17
        // minutes are not enough, the assertion after the loop fails.
        for (int minute = 0; minute < 17 && chair.program != 0; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        assertEquals(0, chair.program);
        Screens.await(() -> readings.size() == 2);
        // The uploaded reading carries jsonToUpload as a JSON string, unlike the object seeded
        // above, so its value is parsed a second time.
        JsonObject session = new JsonParser().parse(readings.get(1).get("jsonToUpload").getAsString()).getAsJsonObject();
        assertEquals("Program B", session.get("programId").getAsString());
        assertEquals("15", session.get("program_duration").getAsString());
        assertEquals("SN888-1", session.get("productSerialNo").getAsString());
        assertEquals(Chair.NAME, session.get("bluetoothId").getAsString());
        // The 2 comes from the seeded reading, so the upload sends the day's running counts rather
        // than only this session's.
        assertEquals("2", session.get("auto_vibration_on").getAsString());
        assertTrue(session.has("startTime") && session.has("endTime"));
        assertEquals(0, app.profileCache.auto_vibration_on); // counted afresh from the upload on
    }
}
