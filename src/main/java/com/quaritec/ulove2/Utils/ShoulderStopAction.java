package com.quaritec.ulove2.Utils;

/**
 * Done action of ShoulderPositionFragment: on release sends command 24 with argument 0 (as
 * ShoulderUpTouchListener does) and leaves for the realtime status screen.
 */
class ShoulderStopAction extends PressFeedbackTouchListener {

  final ShoulderPositionFragment self;

  ShoulderStopAction(ShoulderPositionFragment self, int pressedBackground, int releasedBackground) {
    super(pressedBackground, releasedBackground);
    this.self = self;
  }

  @Override
  public void onRelease() {
    self.shoulderPositionUnit.getSessionManager().addCommand(
        self.shoulderPositionInfo.buildCommand((byte) 24, (byte) 0));
    self.navigateBack();
  }
}
