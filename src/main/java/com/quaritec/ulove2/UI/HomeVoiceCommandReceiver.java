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
        // Matches the action case-insensitively; a broadcast with no action would make getAction()
        // return null and throw here.
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.voicecommand")){
            boolean success = intent.getBooleanExtra("voice success", false);
            String successMessage = intent.getStringExtra("success msg");

            if (success) {
                Timber.d("command: " + successMessage);
                // The stop runs only while isAppReady is false and the recognised text is
                // "fullstop", compared case-insensitively. A failed recognition never reaches this
                // branch.
                if (!((globalPool) homeActivity.getApplicationContext()).isAppReady
                        && successMessage.equalsIgnoreCase("fullstop")) {
                    if (homeActivity.commandHintLayout != null) {
                        homeActivity.commandHintLayout.setVisibility(View.GONE);
                    }

                    Timber.d("Receiving emergency stop...");
                    // Assumed true; only the final else clears it, so the confirmation sound plays
                    // only when some stop command was issued.
                    boolean sentCmd = true;
                    // Only the first active hold or preset in this order is stopped, and each gets
                    // the same stopCommand bytes. A running program is checked only when no preset
                    // is active.
                    if (homeActivity.zeroGravityHold.isActive()) {
                        homeActivity.zeroGravityHold.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.comfortHold.isActive()) {
                        homeActivity.comfortHold.stop(homeActivity.programCatalog.stopCommand());
                    }  else if (homeActivity.presetThree.isActive()) {
                        homeActivity.presetThree.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetFour.isActive()) {
                        homeActivity.presetFour.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetFive.isActive()) {
                        homeActivity.presetFive.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetTen.isActive()) {
                        homeActivity.presetTen.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetEleven.isActive()) {
                        homeActivity.presetEleven.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetTwelve.isActive()) {
                        homeActivity.presetTwelve.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetSix.isActive()) {
                        homeActivity.presetSix.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetSeven.isActive()) {
                        homeActivity.presetSeven.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetEight.isActive()) {
                        homeActivity.presetEight.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.presetNine.isActive()) {
                        homeActivity.presetNine.stop(homeActivity.programCatalog.stopCommand());
                    } else if (homeActivity.chairState.getProgram().getValue() != ProgramType.STOPPED
                            && homeActivity.chairState.getProgram().getValue() != ProgramType.NULL) {
                        homeActivity.chairController.getCommandWriter()
                                .write(homeActivity.programCatalog.stopProgramCommand());
                    } else if (homeActivity.chairState.isBusy() || homeActivity.chairState.isAdjusting()) {
                        homeActivity.chairController.getCommandWriter()
                                .write(homeActivity.programCatalog.stopCommand());
                    } else
                        sentCmd = false;

                    if (sentCmd) {
                        ((globalPool) homeActivity.getApplicationContext()).isBmpDownloadPending = false;
                        // Each confirmed stop creates a new MediaPlayer and replaces the reference
                        // held by homeActivity without releasing the earlier one.
                        homeActivity.mediaPlayer = MediaPlayer.create(homeActivity.getApplicationContext(), R.raw.valid_command);
                        homeActivity.mediaPlayer.start();
                    }
                }
            }
        }
    }

}
