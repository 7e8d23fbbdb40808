/*
 * Retry loop for DeviceListActivity: each run asks the client to connect to the saved device,
 * connects if one exists, logs the state, and reschedules itself on retryHandler 4000 ms later.
 */
package com.quaritec.ulove2.raynet;

import timber.log.Timber;


class StatusPollingRunnable implements Runnable {
    final DeviceListActivity activity;

    StatusPollingRunnable(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bleClient.connectToSavedDevice();
        if (activity.bleClient.getSavedDevice() != null) {
            activity.connectionManager.connect();
        }
        Timber.d("##!!##### " + activity.bleClient.getConnectionState().getValue().toString());
        activity.retryHandler.postDelayed(this, 4000);
    }
}
