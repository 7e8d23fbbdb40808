/*
 * Right-button touch listener that, on release, opens ScheduledMassagePlanActivity with the
 * adapter's selectedProgram attached under the extra key Schedule, which the receiving activity
 * must read back by that same key.
 */
package com.quaritec.ulove2.MassageTracker.adapters;

import timber.log.Timber;
import android.content.Intent;

import com.quaritec.ulove2.MassageTracker.ScheduledMassagePlanActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;


class ScheduleProgramAction extends PressFeedbackTouchListener {
    final ProgramListAdapter adapter;

    ScheduleProgramAction(ProgramListAdapter adapter, int backgroundResourcePress, int backgroundResourceRelease) {
        super(backgroundResourcePress, backgroundResourceRelease);
        this.adapter = adapter;
    }

    @Override
    public void onRelease() {
        Intent scheduleActivity = new Intent(adapter.activity, ScheduledMassagePlanActivity.class);
        scheduleActivity.putExtra("Schedule", adapter.selectedProgram);
        // Reads selectedProgram at release time, so it relies on a row having been expanded first
        // to set it.
        Timber.d("ScheduleProgram " + adapter.selectedProgram.programName + " " + adapter.selectedProgram.mode);
        adapter.activity.startActivity(scheduleActivity);
    }
}
