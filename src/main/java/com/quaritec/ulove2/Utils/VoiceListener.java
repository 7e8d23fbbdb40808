/*
 * Receives voice engine callbacks for VoiceFullService and turns recognition outcomes into intents
 * on the voice-command action. onStop schedules ListenStartRunnable, which starts listening again,
 * so each stop leads back into listening. While the application's isFirstLaunch flag is set,
 * results and errors are dropped without sound or intent.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import app.voice.osim.ArmEventListener;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;


class VoiceListener implements ArmEventListener {
    VoiceListener(VoiceFullService _service) {
        service = _service;
    }

    @Override
    public void onStart() {
        Log.e(VoiceFullService.TAG, "=======onListen: =========");
    }

    @Override
    public void onStop() {
        Timber.d("=======onBefore: =========", new Object[0]);
        // Waits 800 ms before ListenStartRunnable runs, and MicEnableRunnable follows 1000 ms
        // after that.
        new Handler().postDelayed(new ListenStartRunnable(this), 800);
    }

    @Override
    public void onDone() {
        Log.e(VoiceFullService.TAG, "=======onProcess: =========");
    }

    @Override
    public void onResult(final String output) {
        Log.e(VoiceFullService.TAG, "=======onSuccess: =========");
        Timber.d("response: " + output, new Object[0]);
        // The output goes out under "success msg", together with the "voice success" flag, through
        // localBroadcastManager.sendBroadcast.
        if(!((globalPool) service.getApplicationContext()).isFirstLaunch) {
            Intent intent = new Intent("com.winimy.osim.voicecommand");
            intent.putExtra("voice success", true);
            intent.putExtra("success msg", output);
            service.localBroadcastManager.sendBroadcast(intent);
        }

    }

    @Override
    public void onError(final String error) {
        Log.e(VoiceFullService.TAG, "=======onFailure: =========");

        if(!((globalPool) service.getApplicationContext()).isFirstLaunch) {
            // Each error creates a new MediaPlayer in service.mediaPlayer, replacing the earlier
            // reference. The error text goes out under "failure msg".
            if (service.mediaPlayer != null) service.mediaPlayer.release();
            service.mediaPlayer = MediaPlayer.create(service.getApplicationContext(), R.raw.invalid_command);
            service.mediaPlayer.start();

            Intent intent = new Intent("com.winimy.osim.voicecommand");
            intent.putExtra("voice failure", true);
            intent.putExtra("failure msg", error);
            service.localBroadcastManager.sendBroadcast(intent);
        }

    }

    final VoiceFullService service;
}
