/*
 * Runs after the voice engine stops. It resumes listening except during first launch, then
 * schedules MicEnableRunnable one second later.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.os.Handler;

import com.quaritec.ulove2.raynet.globalPool;


class ListenStartRunnable implements Runnable {
    ListenStartRunnable(VoiceListener _listener) { listener = _listener; }

    @Override
    public void run() {
        Timber.d("Stop listening on start...", new Object[0]);
        Timber.d("isMuted:: " + ((globalPool) listener.service.getApplicationContext()).isFirstLaunch, new Object[0]);
        try {
            // During first launch, listening is kept stopped. An exception from either call clears
            // isFirstLaunch, so the next run starts listening.
            if(((globalPool) listener.service.getApplicationContext()).isFirstLaunch) {
                listener.service.voiceEngine.stopListening();
            }else{
                listener.service.voiceEngine.startListening();
            }
        }catch(Exception e){
            e.printStackTrace();
            ((globalPool) listener.service.getApplicationContext()).isFirstLaunch = false;
        }
        // new Handler() binds to the current thread's Looper, the one this runnable was posted on.
        new Handler().postDelayed(new MicEnableRunnable(this), 1000);
    }

    final VoiceListener listener;
}
