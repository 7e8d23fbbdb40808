/*
 * Binder callback for BleConnectionMonitorService. On connect it casts the binder to the service's
 * LocalBinder, stores the service on globalPool and sets isServiceBound. On disconnect it clears
 * only the flag.
 */
package com.quaritec.ulove2.raynet;

import timber.log.Timber;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaritec.ulove2.Utils.BleConnectionMonitorService;


class GlobalPoolServiceConnection implements ServiceConnection {
    final globalPool app;

    GlobalPoolServiceConnection(globalPool pool) {
        this.app = pool;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Timber.d("onServiceConnected");
        // The cast holds only for an in-process bind; any other binder type throws
        // ClassCastException.
        BleConnectionMonitorService.LocalBinder binder = (BleConnectionMonitorService.LocalBinder) service;
        app.bleMonitorService = binder.getService();
        app.isServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.d("onServiceDisconnected");
        app.isServiceBound = false;
    }
}
