/*
 * Logs the detailed Wi-Fi network state carried in a received broadcast and changes nothing else.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Wifi狀態改變通知的broadcast receiver
 * HomeActivity的內部class
 */
class HomeWifiStateReceiver extends BroadcastReceiver {
    final HomeActivity homeActivity;

    HomeWifiStateReceiver(final HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action is checked, so every broadcast delivered here is read for the WifiManager
        // network-info extra.
        NetworkInfo networkInfo = intent.getParcelableExtra(
                WifiManager.EXTRA_NETWORK_INFO);
        Log.i("Wi-Fi network state", networkInfo.getDetailedState().toString());
    }

}
