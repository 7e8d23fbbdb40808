/*
 * When released, advances the unpair flow from its second page to its third, hiding page 2
 * (View.GONE, 8) and showing page 3 (View.VISIBLE, 0).
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class UnpairHideContentTask extends PressFeedbackTouchListener {
    final UnpairActivity activity;

    UnpairHideContentTask(UnpairActivity unpairActivity, int pressedResource, int releasedResource) {
        super(pressedResource, releasedResource);
        this.activity = unpairActivity;
    }

    @Override
    public void onRelease() {
        this.activity.page2Layout.setVisibility(8);
        this.activity.page3Layout.setVisibility(0);
    }
}
