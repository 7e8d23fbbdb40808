/*
 * Touch action that opens the tracker assessment screen on release, on top of the current
 * activity, with press feedback handled by PressFeedbackTouchListener.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class StartAssessmentAction extends PressFeedbackTouchListener
{
    final MassageTrackerActivity activity;

    StartAssessmentAction(MassageTrackerActivity activity, int pressed, int released)
    {
        super(pressed, released);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        activity.startActivity(new Intent(activity, TrackerAssessmentActivity.class));
    }
}
