/*
 * Countdown that puts a stored background drawable back on a text view once the full duration has
 * elapsed; ticks do nothing, so only the total time matters.
 */
package com.quaritec.ulove2.Utils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

class BackgroundResetTimer extends CountDownTimer {
    final ProgramListAdapter owner;
    final TextView view;
    final Drawable background;

    BackgroundResetTimer(ProgramListAdapter owner, long millisInFuture, long countDownInterval, TextView btncustomtext, Drawable background) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.view = btncustomtext;
        this.background = background;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // CountDownTimer calls this through a Handler on the thread that created the timer, so the
        // timer has to be created on the UI thread for this view change.
        this.view.setBackground(background);
    }
}
