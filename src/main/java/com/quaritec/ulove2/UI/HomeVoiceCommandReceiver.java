/*
 * Turns a successful "fullstop" voice result into an emergency stop for HomeActivity. onReceive
 * reads the success flag and message from the broadcast and acts only while the application's
 * isAppReady flag is false. It then picks at most one stop action: finish the first sending hold
 * or preset with the ping command, queue the stop command while a program runs, or queue a ping
 * while the chair is busy or adjusting. When an action is chosen, it clears isBmpDownloadPending
 * and plays a confirmation sound.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

import app.model.state.ProgramType;


/**
 * HomeActivity內部broadcast receiver
 * 收到「fullstop」語音指令時停止目前的動作
 */
class HomeVoiceCommandReceiver extends BroadcastReceiver {
    final HomeActivity homeActivity;

    HomeVoiceCommandReceiver(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action match ignores case, so any casing of the action string is accepted.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.voicecommand")){
            // A broadcast without the "voice success" extra counts as failed and is ignored.
            boolean success = intent.getBooleanExtra("voice success", false);
            String successMessage = intent.getStringExtra("success msg");

            if (success) {
                Timber.d("command: " + successMessage);
                // Both conditions must hold; a "fullstop" message in any case that arrives while
                // isAppReady is true does nothing.
                if (!((globalPool) homeActivity.getApplicationContext()).isAppReady
                        && successMessage.equalsIgnoreCase("fullstop")) {
                    // The layout is hidden only when its reference is set.
                    if (homeActivity.voiceControlLayout != null) {
                        homeActivity.voiceControlLayout.setVisibility(View.GONE);
                    }

                    Timber.d("Receiving emergency stop...");
                    // Starts true and becomes false only when no hold, preset, running program or
                    // busy state calls for a command.
                    boolean sentCmd = true;
                    // Only the first active hold or preset in this order is stopped, and each gets
                    // the same ping bytes. A running program is checked only when no preset
                    // is active.
                    if (homeActivity.zeroGravityHold.getSending()) {
                        homeActivity.zeroGravityHold.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.comfortHold.getSending()) {
                        homeActivity.comfortHold.finishSending(homeActivity.programCatalog.getPingCmd());
                    }  else if (homeActivity.presetThree.getSending()) {
                        homeActivity.presetThree.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetFour.getSending()) {
                        homeActivity.presetFour.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetFive.getSending()) {
                        homeActivity.presetFive.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetTen.getSending()) {
                        homeActivity.presetTen.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetEleven.getSending()) {
                        homeActivity.presetEleven.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetTwelve.getSending()) {
                        homeActivity.presetTwelve.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetSix.getSending()) {
                        homeActivity.presetSix.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetSeven.getSending()) {
                        homeActivity.presetSeven.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetEight.getSending()) {
                        homeActivity.presetEight.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.presetNine.getSending()) {
                        homeActivity.presetNine.finishSending(homeActivity.programCatalog.getPingCmd());
                    } else if (homeActivity.chairState.getProgram().getValue() != ProgramType.STOPPED
                            && homeActivity.chairState.getProgram().getValue() != ProgramType.NULL) {
                        // A program counts as running unless it is STOPPED or NULL. Such a program
                        // is ended by queuing the stop command through the session manager.
                        homeActivity.chairController.getSessionManager()
                                .addCommand(homeActivity.programCatalog.getStopCmd());
                    } else if (homeActivity.chairState.isBusy() || homeActivity.chairState.isAdjusting()) {
                        // With no program running, a busy or adjusting chair still gets a ping
                        // queued, which counts as a sent command.
                        homeActivity.chairController.getSessionManager()
                                .addCommand(homeActivity.programCatalog.getPingCmd());
                    } else
                        sentCmd = false;

                    // The sound and the flag reset follow any chosen command; when nothing was
                    // sent, neither happens.
                    if (sentCmd) {
                        ((globalPool) homeActivity.getApplicationContext()).isBmpDownloadPending = false;
                        // A new MediaPlayer is created for each accepted command and kept in the
                        // activity's mediaPlayer field.
                        homeActivity.mediaPlayer = MediaPlayer.create(homeActivity.getApplicationContext(), R.raw.valid_command);
                        homeActivity.mediaPlayer.start();
                    }
                }
            }
        }
    }

}
