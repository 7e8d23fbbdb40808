/*
 * When released, advances the unpair flow from its first page to its second by hiding page 1 and
 * showing page 2.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class ShowContentTask extends PressFeedbackTouchListener {
    final UnpairActivity activity;

    ShowContentTask(UnpairActivity unpairActivity, int pressedResource, int releasedResource) {
        super(pressedResource, releasedResource);
        this.activity = unpairActivity;
    }

    @Override
    public void onRelease() {
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.activity.page1Layout.setVisibility(8);
        this.activity.page2Layout.setVisibility(0);
    }
}
