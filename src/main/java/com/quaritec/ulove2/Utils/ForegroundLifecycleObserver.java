package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaritec.ulove2.raynet.globalPool;

import l.a.b_2;

public class ForegroundLifecycleObserver implements LifecycleObserver {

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

        if (((globalPool) context).languageHelper != null) {
            b_2.a("stopMuteMicTimer called!", new Object[0]);
            ((globalPool) context).voiceService.stop();
            ((globalPool) context).languageHelper.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResumed() {
        Log.d(ForegroundLifecycleObserver.class.getName(), "onAppResumed() called");

        if (((globalPool) context).languageHelper != null
                && !((globalPool) context).isFirstLaunch) {

            b_2.a("initMuteMicTimer called!", new Object[0]);
            ((globalPool) context).languageHelper.start();
            ((globalPool) context).voiceService.start();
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
