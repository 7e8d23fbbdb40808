package com.quaritec.ulove2.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while a massage session is on, so the app counts as busy; started and stopped by the
 * massage screens, never bound.
 */
public class StayAwakeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
