/*
 * Deletes the user's current scheduled plan and leaves the settings screen for the home screen
 * when its button is released, using the settings activity's open repository and user key.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;

import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * Click Listener that removes the scheduled plan and returns to the home screen.
 *
 */

class HomeNavigationListener extends PressFeedbackTouchListener
{
    final MassageTrackerSettingsActivity activity;

    HomeNavigationListener(MassageTrackerSettingsActivity activity, int drawablePressed, int drawableReleased)
    {
        super(drawablePressed, drawableReleased);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        SchedulePlan toRemove = activity.dbHelper.getScheduledPlan(activity.userKey, activity);
        activity.dbHelper.removePlan(activity.userKey, toRemove);

        Intent in = new Intent(activity, HomeActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(in);
        // Finishing after starting the home screen takes the settings screen off the back stack,
        // so Back cannot return to a screen whose plan is gone.
        activity.finish();
    }
}
