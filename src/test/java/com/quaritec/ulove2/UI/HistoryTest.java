/*
 * Tests the history screen, opened directly, against a backend server that already holds two
 * download records for a signed-in user with a connected chair. The records are added before the
 * screen opens so its first fetch returns them; the test then waits for the trial list's adapter
 * as the sign that loading finished. Each list must hold exactly one row, with the free download
 * in the purchased list and the trial in the trial list, showing the name and date as given.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;

import backend.standin.BackendServer;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J33: the history lists the programs downloaded free and those taken on trial (nothing opens it: reached directly). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static final String EMAIL = "ann@example.com";
    private final BackendServer server = new BackendServer();

    @After
    public void stop() {
        server.stop();
    }

    /** A download the server recorded, as its purchase list gives it. */
    private static JsonObject record(String id, String name, String date, boolean trial) {
        JsonObject record = new JsonObject();
        record.addProperty("programId", id);
        record.addProperty("programName", name);
        record.addProperty("dateTime", date);
        record.addProperty("trialStarted", trial);
        record.addProperty("freeDownloaded", !trial);
        record.addProperty("purchased", false);
        record.addProperty("price", trial ? "4.99" : "0");
        return record;
    }

    @Test
    public void freeDownloadsAndTrialsAreListedApart() throws Exception {
        Screens.signedIn(server, EMAIL);
        Screens.connectedChair();
        // Added before the screen opens, so the screen's first request already returns both
        // records.
        server.account(EMAIL).purchases.add(record("OS888-1", "Free Stretch", "2026-12-01 10:00:00", false));
        server.account(EMAIL).purchases.add(record("OS888-2", "Trial Relax", "2026-12-02 11:00:00", true));
        HistoryActivity screen = (HistoryActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        // The trial list's adapter being set is taken as the sign that the fetch has been applied.
        Screens.passTimeUntil(() -> screen.trialList.getAdapter() != null, Duration.ofSeconds(5));

        assertTrue(screen.purchasedList.isShown() && screen.trialList.isShown());
        assertRows(screen.purchasedList, "Free Stretch", "2026-12-01 10:00:00");
        assertRows(screen.trialList, "Trial Relax", "2026-12-02 11:00:00");
    }

    private static void assertRows(ListView list, String name, String date) {
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter, so it does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.program_name)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.purchased_date)).getText().toString());
    }
}
