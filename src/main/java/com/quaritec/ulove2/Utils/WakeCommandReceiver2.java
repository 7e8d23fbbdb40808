/*
 * Maps recognized wake phrases from the "wake_text" extra to app actions for the owning
 * VoiceService. Phrases are matched ignoring case in one if/else chain, so only the first match
 * acts and unknown phrases are logged and dropped. "stop" sends an emergency-command broadcast.
 * The home phrases and the music play, pause and resume phrases send the undocumented-command
 * broadcast with a short code. The previous/next music phrases and the six program phrases start
 * VoiceControlActivity with an "undoc_command" extra instead. Broadcasts go through the service's
 * local broadcast manager, so only receivers registered with it in this process see them.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaritec.ulove2.UI.VoiceControlActivity;


class WakeCommandReceiver2 extends BroadcastReceiver
{
    final VoiceService service;
    WakeCommandReceiver2(VoiceService service){this.service = service;}


    @Override
    public void onReceive(Context context, Intent intent){
        // getAction() is used without a null check, so each delivered intent must carry an action.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.wakecommand")
                ) {
            String msg = intent.getStringExtra("wake_text");
            // A missing extra ends handling silently. Only the exact phrase "stop" is an emergency
            // stop; "stop playing music" fails that test and falls through to the pause branch.
            if (msg != null) {
                Log.d(VoiceService.TAG, "wake: " + msg);
                if (msg.equalsIgnoreCase("stop")) {
                    Timber.d("Sending broadcast...", new Object[0]);
                    // The extra keys contain spaces ("emergency msg"), so receivers must read them
                    // with the identical strings.
                    Intent intent_wc = new Intent("com.winimy.osim.emergencycommand");
                    intent_wc.putExtra("emergency", true);
                    intent_wc.putExtra("emergency msg", "emergency stop");
                    service.localBroadcastManager.sendBroadcast(intent_wc);
                } else if (msg.equalsIgnoreCase("back to home") || msg.equalsIgnoreCase("go to home")) {
                    Timber.d("Sending undocumented broadcast...", new Object[0]);
                    // Both home phrases send the same "to_home" code; for example "Go To Home"
                    // matches because case is ignored.
                    Intent intent_wc = new Intent("com.winimy.osim.undocumentedcommand");
                    intent_wc.putExtra("undocumented", true);
                    intent_wc.putExtra("undocumented msg", "to_home");
                    service.localBroadcastManager.sendBroadcast(intent_wc);

                } else if (msg.equalsIgnoreCase("play music") || msg.equalsIgnoreCase("play song")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    // Play, pause and resume share one action and differ only in the "undocumented
                    // msg" value: music_on, music_pause or music_resume.
                    Intent intent_wc = new Intent("com.winimy.osim.undocumentedcommand");
                    intent_wc.putExtra("undocumented", true);
                    intent_wc.putExtra("undocumented msg", "music_on");
                    service.localBroadcastManager.sendBroadcast(intent_wc);
                } else if (msg.equalsIgnoreCase("music pause") || msg.equalsIgnoreCase("pause music")
                        || msg.equalsIgnoreCase("stop playing music")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    Intent intent_wc = new Intent("com.winimy.osim.undocumentedcommand");
                    intent_wc.putExtra("undocumented", true);
                    intent_wc.putExtra("undocumented msg", "music_pause");
                    service.localBroadcastManager.sendBroadcast(intent_wc);
                } else if (msg.equalsIgnoreCase("music continue") || msg.equalsIgnoreCase("continue playing music")
                        || msg.equalsIgnoreCase("resume music")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    Intent intent_wc = new Intent("com.winimy.osim.undocumentedcommand");
                    intent_wc.putExtra("undocumented", true);
                    intent_wc.putExtra("undocumented msg", "music_resume");
                    service.localBroadcastManager.sendBroadcast(intent_wc);
                } else if (msg.equalsIgnoreCase("previous music")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    // From here on, each command starts VoiceControlActivity and overwrites
                    // service.intent. NEW_TASK is required when starting from a service context.
                    // CLEAR_TOP is not set, and there is no ready check as in the arm receiver, so
                    // the activity is started even when it is already showing.
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "previous_music");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("next music")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "next_music");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("heavenly king")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    // The program phrases map to program_0_c through program_5_c in chain order;
                    // for example "lumbar care" gives program_2_c.
                    service.intent.putExtra("undoc_command", "program_0_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("full body relax")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "program_1_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("lumbar care")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "program_2_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("healthy mum") || msg.equalsIgnoreCase("healthy mom")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "program_3_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("beauty mum") || msg.equalsIgnoreCase("beauty mom")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "program_4_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                } else if (msg.equalsIgnoreCase("deep tissue")) {
                    Timber.d("Sending undocumented voice command: " + msg, new Object[0]);
                    service.intent = new Intent(service.getApplicationContext(), VoiceControlActivity.class);
                    service.intent.putExtra("undoc_command", "program_5_c");
                    service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(service.intent);
                }



            }
        }
    }
}
