package com.quaritec.ulove2.Utils;

import android.view.View;

/**
 * Manual button of ShoulderPositionFragment: on release sends the current position (command 25,
 * as ShoulderPositionFragment2 does) and swaps the manual button for the arrows and Done.
 */
class ShoulderStartAction extends PressFeedbackTouchListener {

  final ShoulderPositionFragment self;

  ShoulderStartAction(ShoulderPositionFragment self, int pressedBackground, int releasedBackground) {
    super(pressedBackground, releasedBackground);
    this.self = self;
  }

  @Override
  public void onRelease() {
    self.shoulderPositionUnit.getSessionManager().addCommand(
        self.shoulderPositionInfo.buildCommand((byte) 25, (byte) self.currentPosition));
    self.wheelAnimator.stopAnimations();
    self.manualAdjustmentButton.setVisibility(View.GONE);
    self.adjustmentDoneButton.setVisibility(View.VISIBLE);
    self.arrowUpView.setVisibility(View.VISIBLE);
    self.arrowDownView.setVisibility(View.VISIBLE);
  }
}
