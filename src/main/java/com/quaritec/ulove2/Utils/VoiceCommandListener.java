package com.quaritec.ulove2.Utils;

import app.voice.osim.ArmEventListener;

import android.content.Intent;
import android.util.Log;

import com.quaritec.ulove2.R;

import l.a.b_2;

class VoiceCommandListener implements ArmEventListener {
    final VoiceService service;

    VoiceCommandListener(VoiceService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        b_2.a("Listening....", new Object[0]);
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
        b_2.a("Response(failure): " + errmsg, new Object[0]);

        service.voiceController.playSound(R.raw.invalid_command);

        Intent intent = new Intent("com.winimy.osim.voicecommand");
        intent.putExtra("voice failure", true);
        intent.putExtra("failure msg", errmsg);
        service.localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onResult(String cmdJson) {
        b_2.a("Response(success): " + cmdJson, new Object[0]);

        Intent intent = new Intent("com.winimy.osim.voicecommand");
        intent.putExtra("voice success", true);
        intent.putExtra("success msg", cmdJson);
        service.localBroadcastManager.sendBroadcast(intent);
    }
}
