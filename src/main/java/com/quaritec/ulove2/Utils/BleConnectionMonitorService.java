/*
 * Bound service managing a single BLE write timeout. The Handler and the pending WriteTimeoutTask
 * live on the application object, so every caller shares one timer. startTimeout arms or restarts
 * it, and cancelTimeout clears it.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.quaritec.ulove2.raynet.globalPool;


public class BleConnectionMonitorService extends Service {
    private final IBinder binder = new LocalBinder();

    /**
     * Hands callers in the same process the service instance itself.
     */
    public class LocalBinder extends Binder {
        public BleConnectionMonitorService getService() {
            return BleConnectionMonitorService.this;
        }
    }

    /**
     * Does nothing if startTimeout never created the handler.
     */
    public void cancelTimeout() {
        Timber.d("BLE timeout monitoring cancel...", new Object[0]);
        if(((globalPool) getApplicationContext()).timeoutHandler != null) {
            ((globalPool) getApplicationContext()).timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Calling again before 6200 ms elapse restarts the full window. The handler is created on the
     * first caller's Looper thread.
     */
    public void startTimeout() {
        Timber.d("In startTimeout...", new Object[0]);
        if(((globalPool) getApplicationContext()).timeoutHandler != null) {
            ((globalPool) getApplicationContext()).timeoutHandler.removeCallbacksAndMessages(null);
        } else {
            ((globalPool) getApplicationContext()).timeoutHandler = new Handler();
        }
        ((globalPool) getApplicationContext()).timeoutRunnable = null;
        ((globalPool) getApplicationContext()).timeoutRunnable = new WriteTimeoutTask(this);
        ((globalPool) getApplicationContext()).timeoutHandler.postDelayed(((globalPool) getApplicationContext()).timeoutRunnable, 6200);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {

    }
}
