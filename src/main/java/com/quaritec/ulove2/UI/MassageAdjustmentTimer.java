/*
 * Countdown that does nothing on each tick. When it runs out, it saves the activity's adjustment
 * settings and closes the activity.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.os.CountDownTimer;


class MassageAdjustmentTimer extends CountDownTimer {
    final MassageAdjustmentActivity activity;
    MassageAdjustmentTimer(MassageAdjustmentActivity aActivity, long Millis, long Interval) {
        super(Millis, Interval);
        activity = aActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Only the exact value "signature" saves the auto settings; any other mode saves the
        // manual ones. massageMode must not be null here.
        if (activity.massageMode.equals("signature")) {
            activity.saveAutoSettings();
            Timber.d("Updating the AUTO params...", new Object[0]);
        }
        else {
            activity.saveManualSettings();
            Timber.d("Updating the MANUAL params...", new Object[0]);
        }
        // In both branches, the activity finishes only after the save.
        activity.finish();
    }
}
