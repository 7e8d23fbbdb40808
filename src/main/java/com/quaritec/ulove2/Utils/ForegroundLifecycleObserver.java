/*
 * Lifecycle observer that pauses and restarts voice features as the observed lifecycle leaves and
 * regains the resumed state. On pause it stops the mute-mic timer and then the language helper. On
 * resume it starts them again in reverse order, unless isFirstLaunch is set. Create, start and
 * stop events are only logged.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaritec.ulove2.raynet.globalPool;


public class ForegroundLifecycleObserver implements LifecycleObserver {

    /**
     * Must be the globalPool application object, because every handler casts it and any other
     * context throws ClassCastException.
     */
    Context context;

    public ForegroundLifecycleObserver(Context mContext) {
        context = mContext;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAppCreated() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppCreated() called");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPaused() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppPaused() called");

        // Only languageHelper is null-checked, so voiceService must already be set whenever
        // languageHelper is.
        if (((globalPool) context).languageHelper != null) {
            Timber.d("stopMuteMicTimer called!", new Object[0]);
            ((globalPool) context).voiceService.stopMuteMicTimer();
            ((globalPool) context).languageHelper.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResumed() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppResumed() called");

        // MuteMicRunnable sets isFirstLaunch back to true, so after it runs a resume does not
        // restart listening.
        if (((globalPool) context).languageHelper != null
                && !((globalPool) context).isFirstLaunch) {

            Timber.d("initMuteMicTimer called!", new Object[0]);
            ((globalPool) context).languageHelper.start();
            ((globalPool) context).voiceService.initMuteMicTimer();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppStarted() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppStarted() called");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStopped() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppStopped() called");
    }
}
