/*
 * Finishes ResponsePageActivity when the pressed button is released; the two drawable ids are
 * passed straight to PressFeedbackTouchListener.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class ResponseFinishAction extends PressFeedbackTouchListener {
    final ResponsePageActivity activity;

    ResponseFinishAction(ResponsePageActivity responsePageActivity, int i, int i2) {
        super(i, i2);
        this.activity = responsePageActivity;
    }

    @Override
    public void onRelease() {
        this.activity.finish();
    }
}
