package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;

import l.a.b_2;

/**
 * Countdown after a massage adjustment; only the finish matters, and no tick work is done.
 */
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
        // Any mode other than "signature" saves manual settings. massageMode must not be null here
        // or equals() throws.
        if (activity.massageMode.equals("signature")) {
            activity.saveAutoSettings();
            b_2.a("Updating the AUTO params...", new Object[0]);
        }
        else {
            activity.saveManualSettings();
            b_2.a("Updating the MANUAL params...", new Object[0]);
        }
        // The screen closes only after the settings are saved.
        activity.finish();
    }
}
