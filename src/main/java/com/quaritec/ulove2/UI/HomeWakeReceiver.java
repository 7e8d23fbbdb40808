/*
 * Logs the "wake_text" extra of a broadcast whose action matches the wake command string, ignoring
 * case, and changes no state.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * HomeActivity內部broadcast receiver
 */
class HomeWakeReceiver extends BroadcastReceiver {
    final HomeActivity homeActivity;

    HomeWakeReceiver(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.wakecommand")) {
            String wakeMsg = intent.getStringExtra("wake_text");
            Timber.d("wakeReceiver: " + wakeMsg);
        }
    }
}
