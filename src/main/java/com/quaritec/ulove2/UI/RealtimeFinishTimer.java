/*
 * Counts down a realtime session and, when time runs out, writes one packet through the activity's
 * bleManager writer and ends the program.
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
        // The packet built from the bytes 24 and 0 is written first; finishProgram runs only after
        // write returns.
        activity.bleManager.getWriter().write(activity.packetBuilder.build((byte) 24, (byte) 0x00));
        activity.finishProgram();
    }

    private final RealtimeStatusActivity activity;
}
