/*
 * Shows the outcome of one recognised voice command and then leaves the screen, driven by timed
 * reposts on the activity's commandAnimHandler. The runnable holds nothing that changes between
 * runs; animationStep and redirectTarget live on VoiceControlActivity and carry each decision from
 * one run to the next. Flags on the globalPool application object (isBmpDownloadPending,
 * isReconnecting, voiceEnabled) decide whether a run ends the activity, hands off to shoulder
 * positioning or chair movement, or restarts the music.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.quaritec.ulove2.Music.OsimMusic;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

import logging.core.AppLog;

/**
 * Drives one voice-command screen as a small state machine on the activity's handler:
 * animationStep 0 fills the views for this step, 1 restarts the music and moves on or opens
 * another screen, 9 finishes the activity. Each run reposts this same instance, so the activity's
 * animationStep is the only thing that advances the sequence.
 */
class VoiceControlStepRunnable2 implements Runnable {
    /**
     * Every view, flag and timer this runnable uses is reached through this activity, so it is
     * both the display and the store for progress between runs.
     */
    final VoiceControlActivity activity;

    /**
     * Selects the branch in both states; state 0 handles steps 0, 1, 2, 3 and 5, so a step of 4
     * shows nothing and posts nothing from state 0.
     */
    final int step;

    /**
     * Indexed by the activity's animationStep, which is 0 whenever a step reads them, so only
     * element 0 of each array is ever used here.
     */
    final String[] transcripts;

    /**
     * Shown in mainDescView for steps 1, 2, 3 and 5, which need at least one element; step 0 never
     * reads this array.
     */
    final String[] prompts;

    /**
     * Keeps the caller's array references without copying them, so the state-0 run displays
     * whatever the arrays hold at that moment.
     */
    VoiceControlStepRunnable2(VoiceControlActivity activity, int step, String[] transcripts, String[] prompts) {
        this.activity = activity;
        this.step = step;
        this.transcripts = transcripts;
        this.prompts = prompts;
    }

    /**
     * Each call does the work of the current animationStep and, on most paths, sets the next state
     * before posting itself again. Example for step 0 with no download pending: state 0 runs at 0
     * s and posts for 5 s, state 1 posts for 30 s, and state 9 finishes at about 35 s.
     */
    public void run() {
        Intent intent;
        if (this.activity.animationStep == 0) {
            if (this.step == 0) {
                this.activity.resetMicAnimation();
                // Visibility 0 is View.VISIBLE; step 0 keeps whatever title text is already set
                // and only makes it visible.
                this.activity.titleTextView.setVisibility(0);
                this.activity.mainDescView.setText(this.activity.randomInvalidMessage());
                this.activity.mainDescView.setVisibility(0);
                this.activity.helpText1.setVisibility(0);
                this.activity.helpText1.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.helpText2.setVisibility(View.INVISIBLE);
                this.activity.helpText3.setVisibility(View.INVISIBLE);
                // Step 0 pairs the red mic icon with the invalid-command message; steps 1 and 3
                // use green, step 2 an exclamation icon and step 5 cyan.
                this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_red));
                // Step 0 shows a transcript but no prompt from the array; its prompt text is one
                // of the activity's invalid-command messages.
                this.activity.commandDescView1.setText(this.transcripts[this.activity.animationStep]);
                this.activity.commandDescView1.setVisibility(0);
                // Setting state 1 before posting makes the reposted run take the second branch
                // instead of redrawing this screen.
                this.activity.animationStep = 1;
                // A pending bitmap download shortens the wait to 2 s so the state-1 branch can
                // hand off to setupShoulderPositionViews sooner; otherwise the result stays on
                // screen for 5 s.
                if (((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending)
                    this.activity.commandAnimHandler.postDelayed(this, 2000L);
                else
                    this.activity.commandAnimHandler.postDelayed(this, 5000L);
            } else if (this.step == 1) {
                this.activity.resetMicAnimation();
                this.activity.titleTextView.setVisibility(0);
                this.activity.mainDescView.setText(this.prompts[this.activity.animationStep]);
                this.activity.mainDescView.setVisibility(0);
                this.activity.helpText1.setVisibility(0);
                this.activity.helpText1.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.helpText2.setVisibility(View.INVISIBLE);
                this.activity.helpText3.setVisibility(View.INVISIBLE);
                this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_green));
                this.activity.commandDescView1.setText(this.transcripts[this.activity.animationStep]);
                this.activity.commandDescView1.setVisibility(0);
                this.activity.animationStep = 1;
                // Step 1 always waits 3 s here; the download flag is checked only once state 1
                // runs.
                this.activity.commandAnimHandler.postDelayed(this, 3000L);
            } else if (this.step == 2) {
                this.activity.resetMicAnimation();
                // Unlike steps 0 and 1, step 2 resets the title text to the voice-controls string
                // before showing it.
                this.activity.titleTextView.setText(this.activity.getString(R.string.voice_controls));
                this.activity.titleTextView.setVisibility(0);
                this.activity.mainDescView.setText(this.prompts[this.activity.animationStep]);
                this.activity.mainDescView.setVisibility(0);
                this.activity.helpText1.setVisibility(0);
                this.activity.helpText1.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.helpText2.setVisibility(View.INVISIBLE);
                this.activity.helpText3.setVisibility(View.INVISIBLE);
                this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.exclaimation));
                this.activity.commandDescView1.setText(this.transcripts[this.activity.animationStep]);
                this.activity.commandDescView1.setVisibility(0);
                this.activity.animationStep = 1;
                this.activity.commandAnimHandler.postDelayed(this, 3000L);
            } else if (this.step == 3) {
                this.activity.resetMicAnimation();
                // Step 3 sets the title text but never makes titleTextView visible, so the title
                // shows only if it was already visible.
                this.activity.titleTextView.setText(this.activity.getString(R.string.voice_controls));
                this.activity.mainDescView.setText(this.prompts[this.activity.animationStep]);
                this.activity.mainDescView.setVisibility(0);
                this.activity.helpText1.setVisibility(0);
                this.activity.helpText1.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.helpText2.setVisibility(View.INVISIBLE);
                this.activity.helpText3.setVisibility(View.INVISIBLE);
                this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_green));
                this.activity.commandDescView1.setVisibility(0);
                this.activity.commandDescView1.setText(this.transcripts[this.activity.animationStep]);
                // Pick the screen to open once the prompt has been shown
                if (this.prompts[this.activity.animationStep].contains(this.activity.getString(R.string.voice_starting_music))) {
                    this.activity.redirectTarget = 0;
                } else if (this.activity.successMessage.toLowerCase().contains("download_program")) {
                    this.activity.redirectTarget = 1;
                } else {
                    this.activity.redirectTarget = 2;
                }
                this.activity.animationStep = 1;
                // The 5 s wait keeps the response on screen before state 1 opens the chosen screen
                // and finishes this one.
                this.activity.commandAnimHandler.postDelayed(this, 5000L);
            } else if (this.step == 5) {
                this.activity.resetMicAnimation();
                this.activity.titleTextView.setText(this.activity.getString(R.string.voice_controls));
                this.activity.titleTextView.setVisibility(0);
                this.activity.mainDescView.setText(this.prompts[this.activity.animationStep]);
                this.activity.mainDescView.setVisibility(0);
                // Step 5 hides helpText1, so its "you said" label is set but not shown.
                this.activity.helpText1.setVisibility(View.INVISIBLE);
                this.activity.helpText1.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.helpText2.setVisibility(View.INVISIBLE);
                this.activity.helpText3.setVisibility(View.INVISIBLE);
                this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_cyan));
                // Only step 5 parses its transcript as HTML, so markup in transcripts[0] is
                // rendered rather than shown as literal text.
                this.activity.commandDescView1.setText(Html.fromHtml(this.transcripts[this.activity.animationStep]));
                this.activity.commandDescView1.setVisibility(0);
                this.activity.animationStep = 1;
                this.activity.commandAnimHandler.postDelayed(this, 3000L);
            }
        } else if (this.activity.animationStep == 1) {
            // The music restarts on entry to state 1 for every step, and only when voiceEnabled
            // is set on the application object.
            if (((globalPool)this.activity.getApplicationContext()).voiceEnabled)
                this.activity.musicPlayer2.start();
            // Steps 0 and 2 share one ending: a pending bitmap download hands off to shoulder
            // positioning, a reconnect returns to chair movement, and otherwise the wake-phrase
            // hint stays for 30 s before state 9 closes the screen.
            if (this.step == 0 || this.step == 2) {
                if (!((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending) {
                    if (!((globalPool)this.activity.getApplicationContext()).isReconnecting) {
                        this.activity.titleTextView.setText(this.activity.getString(R.string.voice_controls));
                        this.activity.mainDescView.setVisibility(View.INVISIBLE);
                        this.activity.helpText1.setVisibility(View.INVISIBLE);
                        this.activity.commandDescView1.setText(Html.fromHtml(this.activity.getString(R.string.voice_say_hey_osim)));
                        this.activity.commandDescView1.setVisibility(0);
                        this.activity.micImageView.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_cyan));
                        this.activity.animationStep = 9;
                        this.activity.commandAnimHandler.postDelayed(this, 30000L);
                    } else {
                        // Neither this path nor the shoulder-position path below posts again, so
                        // animationStep stays 1 and this runnable's sequence stops unless other
                        // activity code restarts it.
                        AppLog.log("Back to chair movement animation...", new Object[0]);
                        this.activity.showChairMovement(this.activity.micImageView);
                    }
                } else {
                    this.activity.setupShoulderPositionViews();
                }
            } else if (this.step == 3) {
                // redirectTarget was set by this step's state-0 run; each screen started below
                // receives voice_redirection=true.
                if (this.activity.redirectTarget == 0) {
                    Intent localIntent = new Intent(this.activity, OsimMusic.class);
                    localIntent.putExtra("voice_redirection", true);
                    this.activity.startActivity(localIntent);
                } else if (this.activity.redirectTarget == 1) {
                    AppLog.log("Starting DownloadProgramActivity...", new Object[0]);
                    intent = new Intent(this.activity, DownloadProgramActivity.class);
                    intent.putExtra("voice_redirection", true);
                    this.activity.startActivity(intent);
                } else if (this.activity.redirectTarget == 2) {
                    AppLog.log("Starting MassageAdjustmentActivity...", new Object[0]);
                    intent = new Intent(this.activity, MassageAdjustmentActivity.class);
                    intent.putExtra("voice_redirection", true);
                    this.activity.startActivity(intent);
                }
                // Finishing right after startActivity removes the voice screen from the back
                // stack, so returning from the next screen does not land here.
                this.activity.finish();
            } else if (this.step == 1) {
                // A pending download takes step 1 to shoulder positioning without another post;
                // otherwise a 100 ms delay leads almost at once to state 9 and finish.
                if (((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending) {
                    this.activity.setupShoulderPositionViews();
                } else {
                    this.activity.animationStep = 9;
                    this.activity.commandAnimHandler.postDelayed(this, 100L);
                }
            } else if (this.step == 5) {
                // Step 5 keeps its result visible for 30 s before state 9 finishes the activity.
                this.activity.animationStep = 9;
                this.activity.commandAnimHandler.postDelayed(this, 30000L);
            } else if (this.step == 1 || this.step == 4) {
                // Step 1 is matched earlier in this chain, so only step 4 arrives here, and it
                // finishes after 100 ms just as step 1 does.
                this.activity.animationStep = 9;
                this.activity.commandAnimHandler.postDelayed(this, 100L);
            }
        } else if (this.activity.animationStep == 9) {
            // State 9 is terminal: it finishes without posting again, which ends the chain of
            // runs.
            this.activity.finish();
        }
    }
}
