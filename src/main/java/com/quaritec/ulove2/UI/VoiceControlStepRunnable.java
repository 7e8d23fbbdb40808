/*
 * Drives a three-step voice-command result animation. The step counter is kept in the activity's
 * animationStep field. Steps 0 and 1 each update the mic image and texts, advance the counter and
 * re-post this runnable to shoulderAnimHandler after 2000 ms. Step 2 ends the chain. On success it
 * clears the pending state, queues chair commands and opens the realtime screen. On failure it
 * plays the invalid sound and shows the speech prompt again.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.view.View;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;


class VoiceControlStepRunnable implements Runnable {
  final boolean success;

  final VoiceControlActivity activity;

  final String[] labels;

  final String[] subtitles;

  VoiceControlStepRunnable(VoiceControlActivity activity, String[] labels, String[] subtitles, boolean success) {
        this.activity = activity;
        this.labels = labels;
        this.subtitles = subtitles;
        this.success = success;
    }

  @Override
  public void run() {
        if (activity.animationStep == 0) {

            Timber.d("############## 1");

            activity.micImageView.setVisibility(View.VISIBLE);
            activity.micImageView.setImageDrawable(activity.getDrawable(R.drawable.mic_wave3_cyan));
            activity.commandDescView1.setVisibility(View.INVISIBLE);

            // Index 0 is read here, so labels and subtitles each need at least one entry.
            activity.commandDescView1.setText(labels[activity.animationStep]);
            activity.mainDescView.setVisibility(View.VISIBLE);
            activity.mainDescView.setText(subtitles[activity.animationStep]);

            activity.animationStep = 1;

            // Re-posting itself after the counter has moved on makes the next run take the step 1
            // branch two seconds later.
            activity.shoulderAnimHandler.postDelayed(this, 2000);
        } else if (activity.animationStep == 1) {

            Timber.d("############## 2");

            activity.mainDescView.setVisibility(View.VISIBLE);
            activity.commandDescView1.setVisibility(View.INVISIBLE);

            if (success) {
                activity.micImageView.setImageDrawable(activity.getDrawable(R.drawable.mic_wave0_green));
                // animationStep is still 1 here, so subtitles must have at least two entries on
                // the success path; failure shows a random invalid message instead.
                activity.mainDescView.setText(subtitles[activity.animationStep]);
            } else {
                activity.micImageView.setImageDrawable(activity.getDrawable(R.drawable.mic_wave0_red));
                activity.mainDescView.setText(activity.randomInvalidMessage());
            }

            activity.animationStep = 2;

            activity.shoulderAnimHandler.postDelayed(this, 2000);
        } else if (activity.animationStep == 2) {

            Timber.d("############## 3");

            // Step 2 posts nothing further, so the animation stops here on both branches.
            if (success) {

                // As in VoiceControlActivity's observers before they open realtime status: the
                // shoulder session and the pending intent are cleared so it opens only once.
                ((globalPool) activity.getApplicationContext()).isBmpDownloadPending = false;
                ((globalPool) activity.getApplicationContext()).programIntent = "";

                // Queued in this order: the enter command first, then command 25 carrying
                // shoulderPositionIndex cast to a byte, then command 24 with 0. An index of 3, for
                // instance, is sent as byte 3.
                activity.massageController.getSessionManager().addCommand(activity.chairCommands.buildEnterCommand());
                activity.massageController.getSessionManager().addCommand(activity.chairCommands.buildCommand((byte) 25, (byte) activity.shoulderPositionIndex));
                activity.massageController.getSessionManager().addCommand(activity.chairCommands.buildCommand((byte) 24, (byte) 0));

                activity.startRealtimeActivity();
            } else {
                activity.playInvalidSound();
                // A single empty command with the speech prompt as its description, shown at index
                // 0, puts the prompt back on screen after a failed attempt.
                String[] commands = new String[]{""};

                String[] descriptions = new String[]{activity.speechPrompt};
                VoiceControlActivity.showVoiceCommandResult(activity, commands, descriptions, 0);
            }
        }
    }
}
