package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * On release, queues a command built from two fixed bytes on the BLE session manager, then resets
 * the status screen's views.
 */
class SendStatusRequestTask extends PressFeedbackTouchListener {

    final RealtimeStatusActivity activity;

    SendStatusRequestTask(RealtimeStatusActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // The command is only queued; sending happens in the session manager.
        activity.bleApplication.getSessionManager().addCommand(activity.commandBytes.buildCommand((byte) 0x18, (byte) 0x00));
        activity.resetViews();
    }
}
