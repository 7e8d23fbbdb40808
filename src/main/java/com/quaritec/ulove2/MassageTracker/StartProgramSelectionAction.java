/*
 * Touch action that opens program selection on release. It passes the activity's currently
 * selected plan type and the text now shown in its plan description view.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class StartProgramSelectionAction extends PressFeedbackTouchListener
{
    final MassageTrackerActivity activity;

    StartProgramSelectionAction(MassageTrackerActivity activity, int pressed, int released)
    {
        super(pressed, released);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        Intent intent = new Intent(activity, SelectMassageProgramActivity.class);
        intent.putExtra("plan_type", activity.selectedPlanType);
        // getText() returns a CharSequence, so the receiver has to read plan_desc as a
        // CharSequence extra.
        intent.putExtra("plan_desc", activity.planDescView.getText());
        activity.startActivity(intent);
    }
}
