/*
 * Turns the arm-status broadcast into feedback through the owning VoiceService. The "arm_status"
 * extra picks which sound the service's voiceController plays, and a passing status also opens the
 * voice control screen. The receiver reads and overwrites service fields (voiceController,
 * intent), so the service must have set them up before this receiver can get broadcasts.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.VoiceControlActivity;
import com.quaritec.ulove2.raynet.globalPool;


class ArmResultReceiver extends BroadcastReceiver
{
    final VoiceService service;
    ArmResultReceiver(VoiceService service){this.service = service;}

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(VoiceService.TAG, "In ARM myReceiver...");

        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.arm")) {
            String msg = intent.getStringExtra("arm_status");
            Log.d(VoiceService.TAG, "resultCode: " + msg);

            // A missing extra gives null and nothing plays; any non-null value other than
            // "arm_fail" counts as a pass.
            if (msg != null) {
                if (msg.equals("arm_fail")) {
                    service.voiceController.playSound(R.raw.timeout);
                    Log.d(VoiceService.TAG, "arm_fail...");
                } else {
                    service.voiceController.playSound(R.raw.valid_command);
                    Log.d(VoiceService.TAG, "arm pass...");

                    Timber.d("output: " + msg, new Object[0]);
                    Timber.d("voiceControlActivityActive: " + ((globalPool) service.getApplicationContext())
                            .isAppReady, new Object[0]);


                    // The new intent replaces whatever service.intent held. NEW_TASK is needed to
                    // start an activity from a service context, and CLEAR_TOP reuses an existing
                    // VoiceControlActivity in that task instead of stacking another.
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only open the voice control screen when it is not already showing
                    if(!((globalPool) service.getApplicationContext()).isAppReady)service.startActivity(service.intent);

                }
            }
        }
    }
}
