/*
 * When released, finishes the unpair screen and nothing else; the device teardown is done in
 * UnpairStopTask, not here.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class UnpairFinishTask extends PressFeedbackTouchListener {
    final UnpairActivity activity;

    UnpairFinishTask(UnpairActivity unpairActivity, int pressedResource, int releasedResource) {
        super(pressedResource, releasedResource);
        this.activity = unpairActivity;
    }

    @Override
    public void onRelease() {
        this.activity.finish();
    }
}
