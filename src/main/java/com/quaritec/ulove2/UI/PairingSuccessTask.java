/*
 * When the pairing-success button is released, makes sure the BLE connection monitor service is
 * bound. Then, if online, it logs a chair_pair_success analytics event and refreshes the session
 * through a FacebookLoginCallback.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaritec.ulove2.Utils.BleConnectionMonitorService;
import com.quaritec.ulove2.Utils.CognitoSessionManager;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

class PairingSuccessTask extends PressFeedbackTouchListener {
    final PairingPageActivity activity;

    PairingSuccessTask(PairingPageActivity pairingPageActivity, int i, int i2) {
        super(i, i2);
        this.activity = pairingPageActivity;
    }

    @Override
    public void onRelease() {
        // The bind happens only when the service is not already running, and isAlarmSet on the
        // application is raised before binding.
        if (!this.activity.isServiceRunning(BleConnectionMonitorService.class)) {
            ((globalPool) this.activity.getApplicationContext()).isAlarmSet = true;
            Intent i = new Intent(this.activity.getApplicationContext(), BleConnectionMonitorService.class);
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed, and the
            // shared serviceConnection on the application receives the binding.
            this.activity.bindService(i, ((globalPool) this.activity.getApplicationContext()).serviceConnection, 1);
        }
        final CognitoSessionManager cognitoSessionManager = new FacebookLoginCallback(this, this.activity);
        // When offline, the analytics event and the session refresh are both skipped.
        if (this.activity.hasInternetConnection()) {
            globalPool gp = (globalPool) this.activity.getApplicationContext();
            FirebaseAnalytics mFirebaseAnalytics = gp.getAnalytics();
            mFirebaseAnalytics.logEvent("chair_pair_success", new Bundle());
            cognitoSessionManager.refreshSession();
        }
    }
}
