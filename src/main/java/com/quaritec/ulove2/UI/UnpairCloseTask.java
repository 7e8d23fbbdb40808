/*
 * Finishes the unpair screen when the button this listener is attached to is released, and does no
 * other cleanup.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class UnpairCloseTask extends PressFeedbackTouchListener {
    final UnpairActivity activity;

    UnpairCloseTask(UnpairActivity unpairActivity, int pressedResource, int releasedResource) {
        super(pressedResource, releasedResource);
        this.activity = unpairActivity;
    }

    @Override
    public void onRelease() {
        this.activity.finish();
    }
}
