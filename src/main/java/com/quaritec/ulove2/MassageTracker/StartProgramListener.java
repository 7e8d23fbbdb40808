package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

//region touch listener for program select button
/**
 * Listener for the program selection button. Forwards a user to the program selection screen
 *
 */
class StartProgramListener extends PressFeedbackTouchListener
{
    final RecommendedPlanActivity activity;

    StartProgramListener(RecommendedPlanActivity activity, int drawablePressed, int drawableReleased)
    {
        super(drawablePressed, drawableReleased);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        Intent in = new Intent(activity, SelectMassageProgramActivity.class);
        // Passes the selected key and the current description text to the selection screen under
        // these extra names.
        in.putExtra("plan_type", activity.selectedKey);
        in.putExtra("plan_desc", activity.planDescriptionView.getText());
        activity.startActivity(in);
    }
}
//endregion
