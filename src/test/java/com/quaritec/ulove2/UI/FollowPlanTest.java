/*
 * Tests following a massage plan from Home's tracker card, with the default time zone shifted so
 * the local time is 21:00 and the night program is offered. planAndHome builds a one-week plan
 * through the tracker helpers, then moves its first nights into the past and marks them done by
 * updating the database directly, and opens Home with the chair paired. startToday taps the card's
 * start link and holds the chair-adjustment button, which sends the program and opens the realtime
 * screen. Finishing the plan's last night shows the achievement page, from which the plan is
 * either continued from today or replaced through the tracker.
 */
package com.quaritec.ulove2.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ui.ids.data.DbHelper;
import app.ui.ids.data.MassageRepository;
import chair.standin.Chair;

import com.quaritec.ulove2.MassageTracker.MassageTrackerActivity;
import com.quaritec.ulove2.MassageTracker.Plans;
import com.quaritec.ulove2.MassageTracker.SchedulePlan;
import com.quaritec.ulove2.MassageTracker.ScheduleSlot;
import com.quaritec.ulove2.MassageTracker.SelectMassageProgramActivity;
import com.quaritec.ulove2.PairedUser;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.DateUtils;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J22: today's program of the plan started from Home's tracker card; a finished plan continued or renewed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ble") // the program's countdown reads the clock the looper advances
public class FollowPlanTest {
    /**
     * One day in milliseconds, used to shift plan dates by whole nights.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private Chair chair;
    private HomeActivity home;
    private long today;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * A one-week Relax plan (the Sleep program each night) made through the tracker's screens, its first nights moved
     * into the past as done; then Home, the chair paired, at 21:00 (the card offers a night program from 18:00).
     */
    private void planAndHome(int nightsDone) throws Exception {
        // Picks the whole-hour offset, from -12 to 11, that makes the local hour 21; for a UTC
        // hour of 9: floorMod(21 - 9 + 12, 24) - 12 = -12, and 9 - 12 gives 21 on the previous
        // day; for 20: 13 - 12 = 1, giving 21.
        int offset = Math.floorMod(21 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        chair = PairedUser.connect();
        Plans.signIn(app);
        Plans.schedule(app);
        // The day value that plan dates are compared with in the tests.
        today = new DateUtils().parseDate(new DateUtils().getDateString(1));
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        Object[] done = {today + nightsDone * DAY};
        // Nights dated before today plus nightsDone days are marked done (hasStarted 2) before
        // their dates move; with 6, the nights on today to today+5 are marked.
        db.execSQL("UPDATE NightMassageProgram SET hasStarted = 2 WHERE startDate > 0 AND startDate < ?", done);
        // Every night then moves back by nightsDone days, so with 6 the six done nights end
        // yesterday and the seventh falls today; with 0 nothing changes.
        db.execSQL("UPDATE NightMassageProgram SET startDate = startDate - ? WHERE startDate > 0", new Object[] {nightsDone * DAY});
        // The plan's own start and end dates move by the same amount so they still enclose its
        // nights.
        db.execSQL("UPDATE MassagePlan SET startDate = startDate - ?, endDate = endDate - ?", new Object[] {nightsDone * DAY, nightsDone * DAY});
        while (Screens.started() != null) continue; // Home after the plan was saved
        home = Screens.home();
    }

    /** Today's session started as a person does: the card's start link, then the chair-adjustment button held. */
    private Activity startToday() {
        View start = home.findViewById(R.id.plan_start_tv);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(View.VISIBLE, home.detailsLayout.getVisibility());
        // A single ACTION_DOWN with no ACTION_UP stands for the held button.
        long now = SystemClock.uptimeMillis();
        home.detailsLayout.findViewById(R.id.chair_adjustment)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The realtime screen may take up to two seconds to appear.
        return Screens.next(Duration.ofSeconds(2));
    }

    private SchedulePlan plan() {
        MassageRepository repository = Plans.repository(app);
        // Reads the plan stored for the signed-in user, so each call sees the database after the
        // steps before it.
        return repository.getScheduledPlan(repository.getUserId(Plans.EMAIL), home);
    }

    @Test
    public void startLinkSendsTodaysProgramAndMarksItStarted() throws Exception {
        planAndHome(0);
        // Only frames the chair receives after this index are searched, so earlier traffic cannot
        // satisfy the check.
        int before = chair.received.size();
        Activity realtime = startToday();
        assertTrue(Screens.frames(chair, before).contains("C5 11 07 D3")); // Sleep
        assertEquals(RealtimeStatusActivity.class, realtime.getClass());
        ScheduleSlot tonight = plan().nightPrograms[0];
        assertEquals(today, tonight.date);
        // Starting fixes tonight's slot and records its start time, while the next night stays
        // active.
        assertEquals(ScheduleSlot.STATUS_FIXED, tonight.getStatus());
        assertNotNull(tonight.program); // the start time
        assertEquals(ScheduleSlot.STATUS_ACTIVE, plan().nightPrograms[1].getStatus());
    }

    /** The plan's last session started and stopped: Home shows the achievement page. */
    private void finishPlan() throws Exception {
        // Six nights done puts the plan's seventh and last night on today.
        planAndHome(6);
        Activity realtime = startToday();
        // Stopping the program from the realtime screen's menu ends the last session.
        shadowOf(realtime).clickMenuItem(R.id.stop_button);
        Screens.passTimeUntil(() -> home.secondFragment.isVisible(), Duration.ofSeconds(3));
        assertTrue(home.secondFragment.isVisible());
    }

    @Test
    public void finishedPlanIsContinuedFromToday() throws Exception {
        finishPlan();
        Screens.press(home.findViewById(R.id.btn_continue_same_plan));
        SchedulePlan plan = plan();
        // Continuing resets all seven nights to start from today, each active again.
        for (int night = 0; night < 7; night++) {
            assertEquals(today + night * DAY, plan.nightPrograms[night].date);
            assertEquals(ScheduleSlot.STATUS_ACTIVE, plan.nightPrograms[night].getStatus());
        }
        MassageRepository repository = Plans.repository(app);
        // The finished plan is kept in history once, whether continued or replaced.
        assertEquals(1, repository.getHistoryMassageIds(repository.getUserId(Plans.EMAIL)).size());
    }

    @Test
    public void finishedPlanIsRenewedWithANewOne() throws Exception {
        finishPlan();
        Screens.press(home.findViewById(R.id.btn_new_plan));
        Activity tracker = Screens.next(Duration.ZERO);
        assertEquals(MassageTrackerActivity.class, tracker.getClass());
        tracker.findViewById(R.id.relax).performClick();
        Screens.press(tracker.findViewById(R.id.btn_confirm));
        // The program selection screen that the confirm button opens is completed by the same
        // scheduling helper used at setup.
        Plans.schedule((SelectMassageProgramActivity) Screens.next(Duration.ZERO));
        SchedulePlan plan = plan();
        assertEquals(today, plan.nightPrograms[0].date);
        assertEquals(ScheduleSlot.STATUS_ACTIVE, plan.nightPrograms[0].getStatus());
        MassageRepository repository = Plans.repository(app);
        assertEquals(1, repository.getHistoryMassageIds(repository.getUserId(Plans.EMAIL)).size());
    }
}
