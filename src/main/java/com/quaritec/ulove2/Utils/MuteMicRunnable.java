/*
 * Task for VoiceFullService that marks the app as back at first launch with music stopped, stops
 * the voice engine, and broadcasts mute_mic=true on the UserApiBroadcast action to receivers in
 * this process.
 */
package com.quaritec.ulove2.Utils;

import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;

class MuteMicRunnable implements Runnable {
    final VoiceFullService service;

    MuteMicRunnable(VoiceFullService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ((globalPool) service.getApplicationContext()).isFirstLaunch = true;
        ((globalPool) service.getApplicationContext()).isMusicServiceRunning = false;
        service.voiceEngine.stop();

        Intent intent1 = new Intent("UserApiBroadcast");
        intent1.putExtra("mute_mic", true);
        service.localBroadcastManager.sendBroadcast(intent1);
    }
}
