/*
 * An abstract touch listener that gives press feedback. On touch down it shows the pressed
 * background. On touch up it calls the subclass's onRelease, then a TouchFeedbackTimer restores
 * the released background after 350 ms. A cancelled touch restores it at once.
 */
package com.quaritec.ulove2.Utils;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public abstract class PressFeedbackTouchListener implements View.OnTouchListener {

  public int pressedBackground = -1;
  public int releasedBackground = -1;

  public CountDownTimer holdTimer = null;

  public PressFeedbackTouchListener(int pressedBackground, int releasedBackground) {
    this.pressedBackground = pressedBackground;
    this.releasedBackground = releasedBackground;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      view.setBackgroundResource(pressedBackground);
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      onRelease();
      // restores the released background shortly after the touch ends
      holdTimer = new TouchFeedbackTimer(this, 350, 100, view);
      holdTimer.start();
    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
      view.setBackgroundResource(releasedBackground);
    }
    // Returning true consumes every event, so the view's own click handling never runs.
    return true;
  }

  public abstract void onRelease();
}
