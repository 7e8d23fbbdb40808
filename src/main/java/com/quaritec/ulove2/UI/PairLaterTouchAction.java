/*
 * Touch listener on the pairing page that, on release, logs a "chair_pair_later" analytics event
 * through the application object and then disposes the device manager's BLE connection.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

class PairLaterTouchAction extends PressFeedbackTouchListener {

    final PairingPageActivity activity;

    PairLaterTouchAction(PairingPageActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("chair_pair_later", null);
        activity.deviceManager.getBleConnection().dispose();
    }
}
