/*
 * Reacts to arm-status broadcasts for VoiceFullService by playing a sound and possibly opening
 * VoiceControlActivity. Nothing happens while the application's isFirstLaunch flag is set or when
 * the "arm_status" extra is missing. "arm_fail" only plays the timeout sound, and any other value,
 * even an empty string, counts as a pass. Launching also depends on isAppReady and on
 * isNotificationEnabled, which HintSequenceRunnable sets during its confirm step.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.VoiceControlActivity;
import com.quaritec.ulove2.raynet.globalPool;


class ArmStatusReceiver extends BroadcastReceiver {

    ArmStatusReceiver(VoiceFullService _service) { service = _service; }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(VoiceFullService.TAG, "In ARM myReceiver...");
        // The action name is compared ignoring case, and other actions are ignored.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.arm")) {
            final String resultCode = intent.getStringExtra("arm_status");
            Log.d(VoiceFullService.TAG, "resultCode: " + resultCode);
            if(!((globalPool) service.getApplicationContext()).isFirstLaunch) {
                if (resultCode != null) {
                    if (resultCode.equals("arm_fail")) {
                        // The timeout sound plays only while isAppReady is false.
                        if(!((globalPool) service.getApplicationContext()).isAppReady) {
                            if (service.mediaPlayer != null) {
                                service.mediaPlayer.release();
                            }
                            service.mediaPlayer = MediaPlayer.create(service.getApplicationContext(), R.raw.timeout);
                            service.mediaPlayer.start();
                        }
                        Log.d(VoiceFullService.TAG, "arm_fail...");
                    } else {
                        Log.d(VoiceFullService.TAG, "arm pass...");
                        Timber.d("output: " + resultCode, new Object[0]);
                        Timber.d("voiceControlActivityActive: " + ((globalPool) service.getApplicationContext()).isAppReady, new Object[0]);
                        Timber.d("isPlayingMusic: " + ((globalPool) service.getApplicationContext()).voiceEnabled, new Object[0]);
                        // Pauses the application-wide player when voiceEnabled is set. This
                        // happens before the launch decision, so playback pauses even if no
                        // activity opens.
                        if(((globalPool) service.getApplicationContext()).voiceEnabled) {
                            ((globalPool) service.getApplicationContext()).mediaPlayer.pause();
                        }
                        service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                        // NEW_TASK is required when starting an activity from a Service context.
                        // The intent is kept on service.intent even when it is not started.
                        service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Launches only when the app is not ready and notifications are not
                        // enabled, playing trigger_valid first.
                        if (!((globalPool) service.getApplicationContext()).isAppReady && !((globalPool) service.getApplicationContext()).isNotificationEnabled) {
                            if (service.mediaPlayer != null) {
                                service.mediaPlayer.release();
                            }
                            service.mediaPlayer = MediaPlayer.create(service.getApplicationContext(), R.raw.trigger_valid);
                            service.mediaPlayer.start();
                            service.startActivity(service.intent);
                        }
                    }
                }
            }
        }
    }

    final VoiceFullService service;
}
