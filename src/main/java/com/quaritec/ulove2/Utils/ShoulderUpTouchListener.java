/*
 * On release of the done button, queues command 24 with argument 0 through the fragment's session
 * manager, then asks the host activity to reset its views via refreshActivityUi.
 */
package com.quaritec.ulove2.Utils;

class ShoulderUpTouchListener extends PressFeedbackTouchListener {

  final ShoulderPositionFragment2 self;

  ShoulderUpTouchListener(ShoulderPositionFragment2 self,
                          int pressedBackground,
                          int releasedBackground) {
    super(pressedBackground, releasedBackground);
    this.self = self;
  }

  @Override
  public void onRelease() {
    byte[] command;
    command = self.commandFactory.buildCommand((byte) 24, (byte) 0);
    self.deviceManager.getSessionManager().addCommand(command);
    self.refreshActivityUi();
  }
}
