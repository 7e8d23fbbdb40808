/*
 * Connectivity hooks for the API interceptor. isConnected asks the system ConnectivityManager
 * about the active network, and onNoConnection shows a long toast. Both go through
 * host.manager.context, so a null context means "not connected" and no toast.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quaritec.ulove2.Api.ConnectivityInterceptor;
import com.quaritec.ulove2.R;

class NetworkCheckCallback extends ConnectivityInterceptor
{
    final MusicManager.MusicHost host;
    final MusicManager manager;
    NetworkCheckCallback(MusicManager.MusicHost host, MusicManager manager){
        this.host = host;
        this.manager = manager;
    }

    @Override
    public boolean isConnected() {
        boolean connected = false;
        if(host.manager.context!=null){
            ConnectivityManager cm = (ConnectivityManager) host.manager.context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network counts only when it exists, is connected and is available; a null active
            // network gives false.
            connected = activeNetwork != null && activeNetwork.isConnected()
                    && activeNetwork.isAvailable();
        }
        return connected;
    }

    @Override
    public void onNoConnection() {
        if(host.manager.context!=null){
            Toast.makeText(host.manager.context, host.manager.context.getString(R.string.no_internet_connection)
                    , Toast.LENGTH_LONG).show();
        }
    }
}
