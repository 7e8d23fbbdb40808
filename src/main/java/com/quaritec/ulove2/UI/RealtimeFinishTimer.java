/*
 * Counts down a realtime session and, when time runs out, writes one packet through the activity's
 * session manager and closes the shoulder position panel.
 */
package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;

class RealtimeFinishTimer extends CountDownTimer {
    RealtimeFinishTimer(RealtimeStatusActivity activity, long millis, long interval) {
        super(millis, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // The packet built from the bytes 24 and 0 is written first; resetViews runs only after
        // write returns.
        activity.bleApplication.getSessionManager().addCommand(activity.commandBytes.buildCommand((byte) 24, (byte) 0x00));
        activity.resetViews();
    }

    private final RealtimeStatusActivity activity;
}
