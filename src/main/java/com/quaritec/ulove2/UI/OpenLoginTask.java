package com.quaritec.ulove2.UI;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * On release of the pressed control, opens LoginActivity on top of LoginOrRegisterActivity, which
 * stays on the back stack.
 */
class OpenLoginTask extends PressFeedbackTouchListener {

    final LoginOrRegisterActivity activity;

    OpenLoginTask(LoginOrRegisterActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        Intent newIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(newIntent);
    }
}
