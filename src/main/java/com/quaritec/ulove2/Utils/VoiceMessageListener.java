/*
 * Status callback for VoiceFullService: every status message is written to the error log, and
 * voice recognition restarts with the service's current languageCode.
 */
package com.quaritec.ulove2.Utils;

import app.voice.osim.StatusListener;

import android.util.Log;

class VoiceMessageListener implements StatusListener {

    final VoiceFullService service;

    VoiceMessageListener(VoiceFullService service) {
        this.service = service;
    }

    @Override
    public void onStatus(String s) {
        Log.e("ACME_VOICE", "Msg: " + s);
        service.startVoiceRecognition(service.languageCode);
    }
}
