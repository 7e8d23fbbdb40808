/*
 * Reacts to a BLE connection-error broadcast while a MainDashboardActivity is shown. It tears down
 * the session and sends the user to ExploreActivity. Only an intent with the matching action and a
 * true ble_disconnection extra triggers this; anything else is ignored. The steps share state
 * through the globalPool application object: the sync flag is cleared, the BLE connection
 * disposed, the keep-alive, foreground and voice services stopped, and playing music halted. The
 * new activity is started last.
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
class BleDisconnectFallbackReceiver extends BroadcastReceiver {
    final MainDashboardActivity owner;

    BleDisconnectFallbackReceiver(MainDashboardActivity mainDashboardActivity) {
        owner = mainDashboardActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry an action, since getAction() is used directly; the comparison
        // ignores case.
        if (intent.getAction().equalsIgnoreCase("com.quaritec.ble_connection_error")) {
            Timber.d("Receiving BLE disconnection broadcast......", new Object[0]);
            // A missing extra defaults to false, so a broadcast with the right action but no flag
            // does nothing after the log line.
            if (intent.getBooleanExtra("ble_disconnection", false)) {
                ((globalPool) owner.getApplicationContext()).isSyncing = false;
                Intent intent2 = new Intent(owner, ExploreActivity.class);
                intent2.setFlags(268468224);
                // Dispose runs inside try/catch, so a failure closing the link only prints a stack
                // trace and the rest of the teardown still runs.
                if (owner.deviceManager.getBleConnection() != null) {
                    try {
                        owner.deviceManager.getBleConnection().dispose();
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
                // For voice teardown, the language helper is unbound with errors swallowed and
                // isFirstLaunch is reset to true. The service is then stopped through the intent
                // kept in globalPool.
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
                // Music is stopped only when a manager and player exist and the player is playing;
                // only then are musicInitialized and voiceEnabled cleared.
                if (((globalPool) owner.getApplicationContext()).musicManager != null && ((globalPool) owner.getApplicationContext()).musicManager.player != null &&
                        ((globalPool) owner.getApplicationContext()).musicManager.player.isPlaying()) {
                    ((globalPool) owner.getApplicationContext()).musicManager.player.stop();
                    ((globalPool) owner.getApplicationContext()).musicInitialized = false;
                    ((globalPool) owner.getApplicationContext()).voiceEnabled = false;
                }
                // The explore screen opens only after all teardown, using the flags set on intent2
                // above.
                owner.startActivity(intent2);
            }
        }
    }
}
