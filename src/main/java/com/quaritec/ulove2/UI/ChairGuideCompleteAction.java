/*
 * Handles the final button press of the chair pairing guide, choosing the next screen from the
 * guide's isNormalGuide flag. In the normal flow it returns to HomeActivity and closes the guide.
 * Otherwise it records a tutorial-complete analytics event and opens ScanActivity.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

class ChairGuideCompleteAction extends PressFeedbackTouchListener {
    ChairGuideCompleteAction(ChairPairingGuideActivity activity, int pressedColor, int releasedColor) {
        super(pressedColor, releasedColor);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        if (activity.isNormalGuide) {
            Intent i = new Intent(activity, HomeActivity.class);
            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // copy.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(i);
            activity.finish();
        } else {
            ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("tutorial_complete", new Bundle());
            Intent maintenanceIntent = new Intent(activity, ScanActivity.class);
            maintenanceIntent.putExtra("auto_connect", false);
            // The guide is not finished on this path, so pressing back returns to it.
            activity.startActivity(maintenanceIntent);
        }
    }

    final ChairPairingGuideActivity activity;
}
