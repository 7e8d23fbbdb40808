/*
 * Tears down the chair session when a BLE connection-error broadcast reaches a
 * BaseMassageActivity, then returns the user to ExploreActivity. Work happens only for the
 * matching action with a true ble_disconnection extra. The owner's chairCommander supplies the BLE
 * connection to dispose. The globalPool application object holds the shared flags, voice helper,
 * service intent and music manager that get reset. The stay-awake, foreground and voice services
 * are stopped only if running, and the new activity starts last.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.UI.ExploreActivity;
import com.quaritec.ulove2.raynet.globalPool;


/**
 * Handle ble disconnection error broadcast.
 */
class BleDisconnectReceiver extends BroadcastReceiver {
    final BaseMassageActivity owner;

    BleDisconnectReceiver(BaseMassageActivity baseMassageActivity) {
        owner = baseMassageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case, and getAction() must not return null here.
        if (intent.getAction().equalsIgnoreCase("com.quaritec.ble_connection_error")) {
            Timber.d("Receiving BLE disconnection broadcast......", new Object[0]);
            // Without the extra the default false applies, so only the log line runs.
            if (intent.getBooleanExtra("ble_disconnection", false)) {
                ((globalPool) owner.getApplicationContext()).isSyncing = false;
                Intent intent2 = new Intent(owner, ExploreActivity.class);
                intent2.setFlags(268468224);
                // Disposing the link can throw; the catch prints the error so services and music
                // are still shut down.
                if (owner.chairCommander.getBleConnection() != null) {
                    try {
                        owner.chairCommander.getBleConnection().dispose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (owner.isServiceRunning(StayAwakeService.class)) {
                    owner.stopService(new Intent(owner.getApplicationContext(), StayAwakeService.class));
                }
                if (owner.isServiceRunning(ForegroundService.class)) {
                    owner.stopService(new Intent(owner.getApplicationContext(), ForegroundService.class));
                }
                // A failure to unbind the voice helper is swallowed silently and isFirstLaunch
                // goes back to true. The voice service is then stopped using the intent stored in
                // globalPool.
                if (owner.isServiceRunning( VoiceFullService.class)) {
                    Timber.d("Unbind voice service...", new Object[0]);
                    try {
                        ((globalPool) owner.getApplicationContext()).languageHelper.unbind();
                    } catch (Exception ex) {
                    }
                    ((globalPool) owner.getApplicationContext()).isFirstLaunch = true;
                    try {
                        owner.stopService(((globalPool) owner.getApplicationContext()).voiceServiceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each object in the chain is checked before isPlaying; the music and voice flags
                // are cleared only when playback was actually stopped.
                if (((globalPool) owner.getApplicationContext()).musicManager != null && ((globalPool) owner.getApplicationContext()).musicManager.player != null &&
                        ((globalPool) owner.getApplicationContext()).musicManager.player.isPlaying()) {
                    ((globalPool) owner.getApplicationContext()).musicManager.player.stop();
                    ((globalPool) owner.getApplicationContext()).musicInitialized = false;
                    ((globalPool) owner.getApplicationContext()).voiceEnabled = false;
                }
                // Started after cleanup, so the next screen opens with the services and the
                // connection already shut down.
                owner.startActivity(intent2);
            }
        }
    }
}
