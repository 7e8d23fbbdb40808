package com.quaritec.ulove2.raynet;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaritec.ulove2.Utils.BleConnectionMonitorService;

import l.a.b_2;

/**
 * Binds BleConnectionMonitorService to the application object. The cast in onServiceConnected
 * assumes the binder came from that service's LocalBinder.
 */
class GlobalPoolServiceConnection implements ServiceConnection {
    final globalPool app;

    GlobalPoolServiceConnection(globalPool pool) {
        this.app = pool;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        b_2.a("onServiceConnected");
        BleConnectionMonitorService.LocalBinder binder = (BleConnectionMonitorService.LocalBinder) service;
        app.bleMonitorService = binder.getService();
        app.isServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        b_2.a("onServiceDisconnected");
        app.isServiceBound = false;
    }
}
