/*
 * Performs the unpair teardown when its button is released, and acts only while the activity's
 * m_blnIsUnpairing flag is false. With a stored MAC address it cancels the monitor timeout,
 * deletes the stored device, disposes the BLE connection and marks the program stopped. It also
 * clears the session's commands and stops any playing music, the stay-awake service and the voice
 * service. Much of the state it resets lives on the shared globalPool application object, so those
 * changes outlast this screen.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.Intent;
import android.util.Log;

import app.model.state.ProgramType;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.StayAwakeService;
import com.quaritec.ulove2.Utils.VoiceFullService;
import com.quaritec.ulove2.raynet.globalPool;


class UnpairStopTask extends PressFeedbackTouchListener {
    final UnpairActivity activity;

    UnpairStopTask(UnpairActivity unpairActivity, int pressedResource, int releasedResource) {
        super(pressedResource, releasedResource);
        this.activity = unpairActivity;
    }

    @Override
    public void onRelease() {
        if (!this.activity.m_blnIsUnpairing) {
            // With no stored MAC address the teardown is skipped, yet m_blnIsUnpairing is still set, so
            // later presses do nothing.
            if (this.activity.m_macAddress.length() > 0) {
                ((globalPool) this.activity.getApplicationContext()).isAlarmSet = false;
                // Any exception from cancelling the timeout is only printed, and the teardown
                // carries on with deleting the device.
                try {
                    Timber.d("Cancel bleConnectionMonitorService monitoring...", new Object[0]);
                    ((globalPool) this.activity.getApplicationContext()).bleMonitorService.cancelTimeout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.m_repository.deleteDevice(this.activity.m_macAddress);
                this.activity.pairingManager.getBleConnection().dispose();
                // The program state is set to STOPPED before the options menu is invalidated, so
                // the rebuilt menu reflects the stopped state.
                this.activity.chairDataRepository.getProgramState().setValue(ProgramType.STOPPED);
                this.activity.invalidateOptionsMenu();
                this.activity.pairingManager.getSessionManager().clearCommands();
                // Music is stopped only if a player exists and is playing, and only then are the
                // music and voice flags reset.
                if (((globalPool) this.activity.getApplicationContext()).mediaPlayer != null) {
                    Log.d(this.activity.getLocalClassName(), "Check to stop music!");
                    if (((globalPool) this.activity.getApplicationContext()).mediaPlayer.isPlaying()) {
                        Log.d(this.activity.getLocalClassName(), "Stop music!");
                        ((globalPool) this.activity.getApplicationContext()).mediaPlayer.stop();
                        ((globalPool) this.activity.getApplicationContext()).musicInitialized = false;
                        ((globalPool) this.activity.getApplicationContext()).voiceEnabled = false;
                    }
                }
                // Each service is stopped only when isServiceRunning reports it as running.
                if (this.activity.isServiceRunning(StayAwakeService.class)) {
                    Intent intentStayAwake = new Intent(this.activity.getApplicationContext(), StayAwakeService.class);
                    this.activity.stopService(intentStayAwake);
                }
                if (this.activity.isServiceRunning(VoiceFullService.class)) {
                    // The voice service is unbound through languageHelper, and isFirstLaunch is
                    // reset, before the service is stopped with its stored intent.
                    Timber.d("Unbind voice service...", new Object[0]);
                    ((globalPool) this.activity.getApplicationContext()).languageHelper.unbind();
                    ((globalPool) this.activity.getApplicationContext()).isFirstLaunch = true;
                    this.activity.stopService(((globalPool) this.activity.getApplicationContext()).voiceServiceIntent);
                }
            }
            this.activity.m_blnIsUnpairing = true;
        }
    }
}
