/*
 * When released, leaves the pairing screen and opens the scan screen.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class ScanNavigationTask extends PressFeedbackTouchListener {
    final PairingPageActivity activity;

    ScanNavigationTask(PairingPageActivity pairingPageActivity, int i, int i2) {
        super(i, i2);
        this.activity = pairingPageActivity;
    }

    @Override
    public void onRelease() {
        Intent i = new Intent(this.activity, ScanActivity.class);
        this.activity.startActivity(i);
        // finish() removes the pairing screen, so going back from scanning does not land on it
        // again.
        this.activity.finish();
    }
}
