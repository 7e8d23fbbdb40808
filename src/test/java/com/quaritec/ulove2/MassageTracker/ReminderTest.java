/*
 * Tests of the reminder path. After sign-in and scheduling, Home must be the next start, the
 * reminder preference on, and both a plan id and alarm ids stored for the user, with an alarm
 * pending in the shadow AlarmManager; firing that alarm's PendingIntent must post exactly one
 * notification. A second test calls BootReceiver directly with the boot action and checks that the
 * alarm it sets goes to WakefulReceiver.
 */
package com.quaritec.ulove2.MassageTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.ui.ids.data.MassageRepository;

import com.quaritec.ulove2.MassageTracker.Alarm.BootReceiver;
import com.quaritec.ulove2.MassageTracker.Alarm.WakefulReceiver;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.SharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** J21: a program of a plan scheduled with reminders; the alarm posts the notification; a boot re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savesThePlanSetsAlarmsAndPostsTheReminder() throws Exception {
        Plans.signIn(app);
        SetReminderActivity reminder = Plans.schedule(app);
        // The start left pending by scheduling is compared by class name.
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(SharePref.get_massage_tracker_reminder(app));

        MassageRepository repository = Plans.repository(app);
        String userId = repository.getUserId(Plans.EMAIL);
        // A positive plan id shows a plan row stored under this user.
        assertTrue(repository.getPlanId(userId) > 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        // Null would mean scheduling set no alarm in the system service.
        assertNotNull(next);
        assertFalse(repository.getAlarmIds(userId).isEmpty());

        // send() fires the alarm's PendingIntent as the system would at its time; it may throw
        // PendingIntent.CanceledException, hence the throws clause.
        next.operation.send();
        Screens.started();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one: one alarm posts one notification.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void bootReArmsTheAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // This test neither signs in nor schedules; the receiver is called directly, as the system
        // would after a boot.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm's target is read from the saved intent of its PendingIntent, by component
        // class name.
        assertEquals(WakefulReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
