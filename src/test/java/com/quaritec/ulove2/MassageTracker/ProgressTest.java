/*
 * Robolectric tests of a scheduled massage plan, each starting with Plans.signIn and then
 * Plans.schedule, in that order, before screens are opened through Screens. One checks that the
 * week view labels its first column with today's weekday and that a new plan reads week 1. Another
 * goes from the existing-plan screen to progress, counts scheduled dots, then deletes the plan
 * from settings and expects Home and no stored plan. The last rewrites the program tables so today
 * is the plan's last day with only a day session left, and expects editing to open the reminder
 * screen with its schedule.
 */
package com.quaritec.ulove2.MassageTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ids.data.DbHelper;
import app.ui.ids.data.MassageRepository;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.DateUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the scheduled plan reviewed on the existing-plan and progress screens, then deleted in the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * Each test gets the application Robolectric builds for it, so the database and preferences
     * the helpers fill start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void labelsTheWeekFromTodayAndANewPlanReadsWeek1() {
        Plans.signIn(app);
        SetReminderActivity reminder = Plans.schedule(app);
        ScheduledMassagePlanActivity weeks = (ScheduledMassagePlanActivity) Screens.open(
                new Intent(app, ScheduledMassagePlanActivity.class).putExtra("Schedule", reminder.schedule));
        // The expected text is today's short English weekday, e.g. "Mon" on a Monday, so the check
        // holds on any day the test runs; Locale.ENGLISH keeps it independent of the machine's
        // locale.
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()), weeks.dayLabels[0].getText().toString());
        TextView week = Screens.open(new Intent(app, ExistingPlanActivity.class)).findViewById(R.id.week_and_start_date);
        // The actual text is the assertion's message, so a failure shows what the screen read.
        assertTrue(week.getText().toString(), week.getText().toString().startsWith("Week 1,"));
    }

    @Test
    public void showsThePlanAndItsProgressThenDeletesIt() {
        Plans.signIn(app);
        Plans.schedule(app);
        // Its result is not checked here; ReminderTest checks that this start is HomeActivity.
        Screens.started(); // Home, run by its own job

        Activity existing = Screens.open(new Intent(app, ExistingPlanActivity.class));
        assertEquals(app.getString(R.string.relax), ((TextView) existing.findViewById(R.id.plan_type)).getText().toString());

        existing.findViewById(R.id.massage_tracker_progress).performClick();
        Activity progress = Screens.next(Duration.ZERO);
        assertEquals(MassageTrackerProgressActivity.class, progress.getClass());
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()),
                ((TextView) progress.findViewById(R.id.day1)).getText().toString());
        ViewGroup week = progress.findViewById(R.id.table_one);
        int scheduled = 0;
        // Fourteen slots of the first table, seven day and seven night; a slot counts only when
        // its drawable was created from light_blue_dot, so an empty slot (null drawable) or
        // another dot is skipped.
        for (int id : new int[] {R.id.day1_img, R.id.day2_img, R.id.day3_img, R.id.day4_img, R.id.day5_img, R.id.day6_img,
                R.id.day7_img, R.id.night1_img, R.id.night2_img, R.id.night3_img, R.id.night4_img, R.id.night5_img,
                R.id.night6_img, R.id.night7_img}) {
            ImageView dot = week.findViewById(id);
            if (dot.getDrawable() != null && shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.light_blue_dot) {
                scheduled++;
            }
        }
        // Only "more than none" is required, so the check does not depend on how many sessions the
        // plan holds.
        assertTrue("no scheduled session shown", scheduled > 0);

        existing.findViewById(R.id.setting_icon).performClick();
        Activity settings = Screens.next(Duration.ZERO);
        settings.findViewById(R.id.delete_scheduled_plan_rl).performClick();
        Screens.press(settings.findViewById(R.id.btn_yes));
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        MassageRepository repository = Plans.repository(app);
        // Null means the delete left no scheduled plan under this user's id.
        assertNull(repository.getScheduledPlan(repository.getUserId(Plans.EMAIL), (MassageTrackerSettingsActivity) settings));
    }

    @Test
    public void onItsLastDayAPlanWithADaySessionLeftOpensItsReminders() {
        Plans.signIn(app);
        Plans.schedule(app);
        Screens.started(); // Home
        // 86,400,000 ms, a long so that 6 * day and the SQL arithmetic stay in long.
        long day = 24 * 60 * 60 * 1000L;
        // Built with the app's own DateUtils; the second update finds the row whose startDate
        // equals this value exactly.
        long today = new DateUtils().parseDate(new DateUtils().getDateString(1));
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        // six nights past and done; the last date, today, keeps a day session and no night one
        db.execSQL("UPDATE NightMassageProgram SET startDate = startDate - ?, hasStarted = 2 WHERE startDate > 0", new Object[] {6 * day});
        // This must follow the shift: it empties the one night that now falls on today, leaving
        // that date with no night session.
        db.execSQL("UPDATE NightMassageProgram SET startDate = 0, hasStarted = -1 WHERE startDate = ?", new Object[] {today});
        // MAX(_id) picks the day-session row inserted last; it is moved to today and marked 1, so
        // today keeps a day session.
        db.execSQL("UPDATE DayMassageProgram SET startDate = ?, hasStarted = 1 WHERE _id = (SELECT MAX(_id) FROM DayMassageProgram)",
                new Object[] {today});

        Screens.open(new Intent(app, ExistingPlanActivity.class)).findViewById(R.id.edit_massage_session).performClick();
        SetReminderActivity reminder = (SetReminderActivity) Screens.next(Duration.ZERO);
        // The reminder screen opened from edit carries the plan's schedule.
        assertTrue(reminder.hasSchedule);
    }
}
