/*
 * On release, resizes the activity's plan to the chosen week count and rebuilds its slots. It then
 * opens SetReminderActivity with the plan passed as a Parcelable extra.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;


class SchedulePlanAction extends PressFeedbackTouchListener {
    final ScheduledMassagePlanActivity activity;

    SchedulePlanAction(ScheduledMassagePlanActivity activity, int onPressBackground, int onReleaseBackground) {
        super(onPressBackground, onReleaseBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.schedule.weeks = activity.selectedPlan;
        // Must follow the weeks change, since the arrays are sized from weeks; it also resets
        // every slot's status.
        activity.schedule.rebuildSchedule();
        Intent intent = new Intent(activity, SetReminderActivity.class);
        intent.putExtra("Schedule", activity.schedule);
        Timber.d("ScheduleProgram " + activity.schedule.programName + " " + activity.schedule.mode);
        activity.startActivity(intent);
    }
}
