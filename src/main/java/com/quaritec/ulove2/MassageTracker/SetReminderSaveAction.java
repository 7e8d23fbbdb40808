/*
 * Saves reminder settings when the save button is released, refusing while reminders are on and an
 * enabled day or night picker still shows the select-a-time placeholder. Otherwise it converts the
 * chosen hours and minutes to milliseconds and applies them to the plan's slots. It then either
 * inserts a new plan with assigned dates or updates the stored one. Finally it stores the reminder
 * flag, schedules notifications from a freshly read plan if reminders are on, and returns to
 * HomeActivity.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.content.Intent;
import android.widget.Toast;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;

import java.util.concurrent.TimeUnit;


class SetReminderSaveAction extends PressFeedbackTouchListener {
    final SetReminderActivity activity;

    SetReminderSaveAction(SetReminderActivity activity, int onPressBackground, int onReleaseBackground) {
        super(onPressBackground, onReleaseBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // The day check runs first, so when both pickers are unset one toast shows per release; a
        // disabled picker layout needs no time.
        if ((activity.reminderEnabled
                &&
                activity.daySelectedTime.getText().toString().equalsIgnoreCase(activity.getString(R.string.select_a_time))
                && activity.daySelectTimeLayout.isEnabled())) {

            Toast.makeText(activity, "Please select a time", Toast.LENGTH_LONG).show();

        } else if ((activity.reminderEnabled
                &&
                activity.nightSelectedTime.getText().toString().equalsIgnoreCase(activity.getString(R.string.select_a_time))
                && activity.nightSelectTimeLayout.isEnabled())) {

            Toast.makeText(activity, "Please select a time", Toast.LENGTH_LONG).show();

        } else {

            if (!activity.hasSchedule) {
                String userId = activity.database.getUserId(SharePref.getUserEmail(activity));
                // Times are millisecond offsets built from hours and minutes; for example, 7 h 30
                // min gives 25,200,000 + 1,800,000 = 27,000,000.
                long dayTime = TimeUnit.HOURS.toMillis(activity.dayHour) + TimeUnit.MINUTES.toMillis(activity.dayMinute);
                long nigthTime = TimeUnit.HOURS.toMillis(activity.nightHour) + TimeUnit.MINUTES.toMillis(activity.nightMinute);
                activity.setLabelForAll(activity.schedule.programName);

                if (activity.reminderEnabled) {
                    activity.applyDroppedTimes(dayTime, nigthTime);

                } else {
                    // With reminders off, a day time of exactly 0:00 becomes 6:00 and a night time
                    // of 0:00 becomes 18:00; any other picked time is kept.
                    if (activity.dayHour == 0 && activity.dayMinute == 0) {
                        dayTime = TimeUnit.HOURS.toMillis(6) + TimeUnit.MINUTES.toMillis(0);
                    }

                    if (activity.nightHour == 0 && activity.nightMinute == 0) {
                        nigthTime = TimeUnit.HOURS.toMillis(18) + TimeUnit.MINUTES.toMillis(0);
                    }
                    activity.applyDroppedTimes(dayTime, nigthTime);
                }
                // Dates are assigned only for a new plan, before it is saved together with the
                // weekday index.
                activity.assignScheduleDates(activity.schedule);
                activity.database.savePlan(userId, activity, activity.schedule, activity.getWeekdayIndex());
                Timber.tag("Converted time day ").d(activity.dayHour + " " + activity.dayMinute);
                Timber.tag("Converted time day ").d(TimeUnit.MILLISECONDS.toHours(dayTime) + " " + TimeUnit.MILLISECONDS.toMinutes(dayTime) % 60);
                Timber.tag("Converted time night ").d(activity.nightHour + " " + activity.nightMinute);
                Timber.tag("Converted time night ").d(TimeUnit.MILLISECONDS.toHours(nigthTime) + " " + TimeUnit.MILLISECONDS.toMinutes(nigthTime) % 60);
            } else {
                String userId = activity.database.getUserId(SharePref.getUserEmail(activity));
                long dayTime = TimeUnit.HOURS.toMillis(activity.dayHour) + TimeUnit.MINUTES.toMillis(activity.dayMinute);
                long nigthTime = TimeUnit.HOURS.toMillis(activity.nightHour) + TimeUnit.MINUTES.toMillis(activity.nightMinute);
                activity.setLabelForAll(activity.schedule.programName);
                if (activity.reminderEnabled) {
                    activity.applyDroppedTimes(dayTime, nigthTime);
                } else {
                    // For an existing plan, turning reminders off always resets the times to 6:00
                    // and 18:00, whatever was picked.
                    dayTime = TimeUnit.HOURS.toMillis(6) + TimeUnit.MINUTES.toMillis(0);
                    nigthTime = TimeUnit.HOURS.toMillis(18) + TimeUnit.MINUTES.toMillis(0);
                    activity.applyDroppedTimes(dayTime, nigthTime);
                }
                activity.database.updateScheduledPlan(userId, activity.schedule);

            }


            SharePref.set_massage_tracker_reminder(activity, activity.reminderEnabled);
            if (activity.reminderEnabled) {
                String userId = activity.database.getUserId(SharePref.getUserEmail(activity));
                // The plan is re-read from the database so notifications are scheduled from the
                // stored version rather than the in-memory one.
                activity.schedule = activity.database.getScheduledPlan(userId, activity);
                activity.scheduleNotifications(5000, userId);
            }

            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
            // Finishing removes this screen from the back stack once HomeActivity has been
            // started.
            activity.finish();


        }

    }
}
