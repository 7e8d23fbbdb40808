/*
 * Touch listener for a button on the adjustment screen: on release it saves the settings for the
 * current mode, cancels any running hold timer and closes the activity.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class MassageCountdownTimer extends PressFeedbackTouchListener {

    final MassageAdjustmentActivity activity;

    MassageCountdownTimer(MassageAdjustmentActivity activity, int pressedBg, int releaseBg) {
        super(pressedBg, releaseBg);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.saveByMode();

        if (holdTimer != null) {
            holdTimer.cancel();
        }

        activity.finish();
    }


}
