/*
 * Extends the press-feedback touch listener so that a release hides the shoulder-position panel,
 * shows the main layout again and cancels the inherited holdTimer.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * RealtimeStatusActivity內部的計時器設定
 * 時間到時隱藏彈出的畫面並停止計時
 */
class RealtimeStatusTimeout extends PressFeedbackTouchListener {
    final RealtimeStatusActivity realtimeStatusActivity;

    RealtimeStatusTimeout(final RealtimeStatusActivity realtimeStatusActivity,
                                 int millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.realtimeStatusActivity = realtimeStatusActivity;
    }

    @Override
    public void onRelease() {
        realtimeStatusActivity.shoulderPositionLayout.setVisibility(View.GONE);
        realtimeStatusActivity.mainLayout.setVisibility(View.VISIBLE);
        // holdTimer comes from the parent class and can be null, hence the check.
        if (holdTimer != null) { holdTimer.cancel(); }
    }
}
