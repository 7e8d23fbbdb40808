/*
 * Checks network connectivity for the client and reacts when there is no connection. It reports a
 * connection only when the active network exists and is both connected and available. When there
 * is no connection, it shows a toast and broadcasts "show no internet toast".
 */
package com.quaritec.ulove2.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.ulove2.R;

class NoInternetCheck extends ConnectivityInterceptor {

    final UserApi client;
    final AppCompatActivity activity;

    NoInternetCheck(UserApi client, AppCompatActivity activity){
        this.client = client;
        this.activity = activity;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // comes first so the method then returns false.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() &&
                activeNetwork.isAvailable();
        return isConnected;
    }

    @Override
    public void onNoConnection() {
        Toast.makeText(activity,activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        // The broadcast lets other receivers react in addition to the toast shown here.
        client.broadcastBoolean("show no internet toast", true);
    }


}
