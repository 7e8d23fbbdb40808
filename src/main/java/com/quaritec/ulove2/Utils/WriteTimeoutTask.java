/*
 * When run, broadcasts "com.quaritec.ble_connection_error" with ble_disconnection set to true
 * through the local broadcast manager of the service's application context.
 * MainDashboardActivity's bleErrorReceiver listens for that action.
 */
package com.quaritec.ulove2.Utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

class WriteTimeoutTask implements Runnable {

  final BleConnectionMonitorService self;

  WriteTimeoutTask(BleConnectionMonitorService self) {
    this.self = self;
  }

  @Override
  public void run() {
    Timber.d("Got write timeout!!!!!");
    Intent i = new Intent("com.quaritec.ble_connection_error");
    i.putExtra("ble_disconnection", true);
    LocalBroadcastManager.getInstance(self.getApplicationContext()).sendBroadcast(i);
  }
}
