package app.ble;

import java.util.TimerTask;

/**
 * One-shot timer job that sends the pause command from the command builder once the delay expires.
 */
class ConnectionTimeoutTask extends TimerTask {
  final BleApplication application;

  ConnectionTimeoutTask(BleApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    // Runs on the Timer's thread, not the main thread; sendPacket prepares a Looper there if
    // needed.
    application.sendPacket(application.commandBuilder.getPauseCmd());
  }
}
