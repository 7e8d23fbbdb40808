package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * On release of the pressed control, closes the ChangePasswordActivity it was built with; the
 * press feedback comes from the base listener.
 */
class FinishActivityTask extends PressFeedbackTouchListener {

    final ChangePasswordActivity activity;

    FinishActivityTask(ChangePasswordActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.finish();
    }
}
