/*
 * A one-shot countdown used by PressFeedbackTouchListener. Its ticks do nothing. When it finishes
 * it sets the view's background to the listener's releasedBackground, read at that moment rather
 * than when the timer was created.
 */
package com.quaritec.ulove2.Utils;

import android.os.CountDownTimer;
import android.view.View;

class TouchFeedbackTimer extends CountDownTimer {
  final PressFeedbackTouchListener touchListener;
  final View targetView;

  TouchFeedbackTimer(PressFeedbackTouchListener touchListener,
                     long millisInFuture, long countDownInterval, View view) {
    super(millisInFuture, countDownInterval);
    this.touchListener = touchListener;
    targetView = view;
  }

  @Override
  public void onTick(long l) {
  }

  @Override
  public void onFinish() {
    if (targetView != null) {
      targetView.setBackgroundResource(touchListener.releasedBackground);
    }
  }
}
