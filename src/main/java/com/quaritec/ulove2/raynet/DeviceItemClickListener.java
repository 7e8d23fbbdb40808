/*
 * Handles a tap on a scanned-device row: it highlights the row, saves the device's name and MAC,
 * loads a fresh seat-status packet into the BLE config, then asks the client to connect to the
 * saved device and stops the scan. All shared state lives on the owning DeviceListActivity.
 */
package com.quaritec.ulove2.raynet;

import timber.log.Timber;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.SharePref;


class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceItemClickListener(final DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ConstraintLayout deviceHolder = (view.findViewById(R.id.device_background));
        deviceHolder.setBackgroundResource(R.drawable.blue_glowing_rect);
        // position indexes activity.devices, so that list must stay in the same order as the
        // adapter's rows.
        SharePref.set_bluetooth_id(activity, activity.devices.get(position).getName());
        final SeatStatusCodec statusPacketBuilder = new SeatStatusCodec(activity);
        // The status buffer is refilled on every tap, before any connect attempt below.
        activity.bleConfig.setStatusBuffer(statusPacketBuilder.buildPacket());
        activity.preferences
                .edit()
                .putString("deviceMacAddr", activity.devices.get(position).getMacAddress())
                .apply();
        Timber.d("##!!## " + activity.bleClient.getConnectionState().getValue().toString());
        activity.bleClient.connectToSavedDevice();
        // Connects and shows the loading dialog only if a device was saved. Otherwise
        // nothing visible happens, yet scanning still stops.
        if (activity.bleClient.getSavedDevice() != null) {
            activity.showDialog(activity.getString(R.string.com_facebook_loading), true);
            activity.connectionManager.connect();
        }
        Timber.d("##!!### " + activity.bleClient.getConnectionState().getValue().toString());
        // Disposed on every tap, whether or not a saved device was found.
        activity.scanSubscription.dispose();
    }
}
