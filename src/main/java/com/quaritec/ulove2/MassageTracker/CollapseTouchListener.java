/*
 * Folds the delete-plan confirmation panel on the settings screen when its button is released. It
 * resets the arrow, the row background and the hidden views directly through the activity's
 * binding, and flips the activity's shared expanded flag.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * Click listener for the settings panel fold action
 *
 */
class CollapseTouchListener extends PressFeedbackTouchListener
{
    final MassageTrackerSettingsActivity activity;

    CollapseTouchListener(MassageTrackerSettingsActivity mainInstnace, int drawablePressed, int drawableReleased)
    {
        super(drawablePressed, drawableReleased);
        this.activity = mainInstnace;
    }

    @Override
    public void onRelease()
    {
        activity.binding.dropdownArrow.setImageResource(R.drawable.arrow);
        activity.binding.deleteScheduledPlanRl.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        activity.binding.buttonLl.setVisibility(View.GONE);
        activity.binding.planTypeImg.setVisibility(View.GONE);
        // Flipping keeps the row's own click handler in step, so its next tap takes the expand
        // branch again.
        activity.expanded = !activity.expanded;
    }
}
