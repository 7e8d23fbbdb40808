/*
 * Listener for VoiceService's recogniser. It plays a trigger sound when listening starts, and
 * turns each error or result into a local broadcast on one voice-command action, playing an
 * invalid-command sound on errors. Stop and done events are only logged.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import app.voice.osim.ArmEventListener;

import android.content.Intent;
import android.util.Log;

import com.quaritec.ulove2.R;


class VoiceCommandListener implements ArmEventListener {
    final VoiceService service;

    VoiceCommandListener(VoiceService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        Timber.d("Listening....", new Object[0]);
        service.voiceController.playSound(R.raw.trigger_valid);
    }

    @Override
    public void onStop() {
        Log.d(service.getPackageName(), "listen.onBefore...");
    }

    @Override
    public void onDone() {
        Log.d(service.getPackageName(), "listen.onProcess...");
    }

    @Override
    public void onError(String errmsg) {
        Timber.d("Response(failure): " + errmsg, new Object[0]);

        service.voiceController.playSound(R.raw.invalid_command);

        // Failures carry the "voice failure" flag and the message, while results carry "voice
        // success" and the raw command JSON, so receivers tell them apart by which boolean extra
        // is present.
        Intent intent = new Intent("com.winimy.osim.voicecommand");
        intent.putExtra("voice failure", true);
        intent.putExtra("failure msg", errmsg);
        service.localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onResult(String cmdJson) {
        Timber.d("Response(success): " + cmdJson, new Object[0]);

        Intent intent = new Intent("com.winimy.osim.voicecommand");
        intent.putExtra("voice success", true);
        intent.putExtra("success msg", cmdJson);
        service.localBroadcastManager.sendBroadcast(intent);
    }
}
