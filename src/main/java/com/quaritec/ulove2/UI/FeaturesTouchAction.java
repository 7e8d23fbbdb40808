/*
 * Press-feedback touch listener for the explore screen that, once a press is released, opens the
 * features screen from the activity it was given.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class FeaturesTouchAction extends PressFeedbackTouchListener {

    final ExploreActivity activity;

    FeaturesTouchAction(ExploreActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.startActivity(new Intent(activity, FeaturesActivity.class));
    }
}
