/*
 * Counts down the pairing window for a PairingCountdownActivity and shows the whole seconds left.
 * When it runs out, it disposes the BLE connection, logs a pairing timeout event and finishes the
 * activity.
 */
package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;

import com.quaritec.ulove2.raynet.globalPool;

class PairingCountdownTimer extends CountDownTimer {
  final PairingCountdownActivity activity;

  PairingCountdownTimer(PairingCountdownActivity pairingCountdownActivity, long j,
      long j2) {
    super(j, j2);
    this.activity = pairingCountdownActivity;
  }

  @Override public void onFinish() {
    this.activity.pairingManager.getBleConnection().dispose();
    ((globalPool) this.activity.getApplicationContext()).getAnalytics().logEvent("chair_pair_timeout", null);
    this.activity.finish();
  }

  @Override public void onTick(long j) {
    // Integer division rounds down, so 4999 ms left shows "4".
    this.activity.countdownText.setText(String.valueOf(j / 1000L));
  }
}
