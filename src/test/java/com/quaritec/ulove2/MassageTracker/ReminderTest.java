package com.quaritec.ulove2.MassageTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import app.ui.ids.data.MassageRepository;

import com.quaritec.ulove2.MassageTracker.Alarm.BootReceiver;
import com.quaritec.ulove2.MassageTracker.Alarm.WakefulReceiver;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** J21: a program of a plan scheduled with reminders; the alarm posts the notification; a boot re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    static final String EMAIL = "ann@example.com";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in as the login leaves it: the e-mail saved and the user row in SQLite. */
    static void signIn(Context context) {
        SharePref.setUserEmail(context, EMAIL);
        repository(context).addUser(EMAIL);
    }

    static MassageRepository repository(Context context) {
        MassageRepository repository = new MassageRepository(context);
        repository.open();
        return repository;
    }

    /** Picks the first Relax program, one week, and saves it with reminders on at 10:30 and 20:15. */
    static SetReminderActivity schedule(Application app) {
        Intent select = new Intent(app, SelectMassageProgramActivity.class)
                .putExtra("plan_type", "Relax").putExtra("plan_desc", "");
        SelectMassageProgramActivity programs = (SelectMassageProgramActivity) Screens.open(select);
        ListView list = programs.findViewById(R.id.list);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        Screens.press(list.getChildAt(0).findViewById(R.id.right_button));
        ScheduledMassagePlanActivity weeks = (ScheduledMassagePlanActivity) Screens.next(Duration.ZERO);
        weeks.oneWeekLayout.performClick();
        Screens.press(weeks.okButton);
        SetReminderActivity reminder = (SetReminderActivity) Screens.next(Duration.ZERO);
        reminder.remindMeIcon.performClick();
        pickTime(reminder.daySelectTimeLayout, 10, 30);
        pickTime(reminder.nightSelectTimeLayout, 20, 15);
        Screens.press(reminder.setPlanButton);
        return reminder;
    }

    private static void pickTime(android.view.View layout, int hour, int minute) {
        layout.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void savesThePlanSetsAlarmsAndPostsTheReminder() throws Exception {
        signIn(app);
        SetReminderActivity reminder = schedule(app);
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(SharePref.get_massage_tracker_reminder(app));

        MassageRepository repository = repository(app);
        String userId = repository.getUserId(EMAIL);
        assertTrue(repository.getPlanId(userId) > 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(next);
        assertFalse(repository.getAlarmIds(userId).isEmpty());

        next.operation.send();
        Screens.started();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void bootReArmsTheAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(WakefulReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
