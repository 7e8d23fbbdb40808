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
 * voiceStepState 0 fills the views for this step, 1 plays the prompt sound and moves on or opens
 * another screen, 9 finishes the activity. Each run reposts this same instance, so the activity's
 * voiceStepState is the only thing that advances the sequence.
 */
class VoiceControlStepRunnable2 implements Runnable {
    final VoiceControlActivity activity;

    final int step;

    /**
     * Indexed by the activity's voiceStepState, which is 0 whenever a step reads them, so only
     * element 0 of each array is ever used here.
     */
    final String[] transcripts;

    final String[] prompts;

    VoiceControlStepRunnable2(VoiceControlActivity activity, int step, String[] transcripts, String[] prompts) {
        this.activity = activity;
        this.step = step;
        this.transcripts = transcripts;
        this.prompts = prompts;
    }

    public void run() {
        Intent intent;
        // In state 0 every step ends by setting state 1 and reposting, so the next run takes the
        // second branch after the delay.
        if (this.activity.voiceStepState == 0) {
            if (this.step == 0) {
                this.activity.prepareVoiceViews();
                this.activity.titleText.setVisibility(0);
                this.activity.promptText.setText(this.activity.getDefaultPromptText());
                this.activity.promptText.setVisibility(0);
                this.activity.youSaidLabel.setVisibility(0);
                this.activity.youSaidLabel.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.statusText.setVisibility(View.INVISIBLE);
                this.activity.detailText.setVisibility(View.INVISIBLE);
                this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_red));
                // Step 0 shows a transcript but no prompt from the array; its prompt text comes
                // from the activity's default.
                this.activity.transcriptText.setText(this.transcripts[this.activity.voiceStepState]);
                this.activity.transcriptText.setVisibility(0);
                this.activity.voiceStepState = 1;
                // A pending bitmap download shortens the wait to 2 s so the state-1 branch can
                // hand off to handleBmpDownloadPending sooner; otherwise the result stays on
                // screen for 5 s.
                if (((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending)
                    this.activity.handler.postDelayed(this, 2000L);
                else
                    this.activity.handler.postDelayed(this, 5000L);
            } else if (this.step == 1) {
                this.activity.prepareVoiceViews();
                this.activity.titleText.setVisibility(0);
                this.activity.promptText.setText(this.prompts[this.activity.voiceStepState]);
                this.activity.promptText.setVisibility(0);
                this.activity.youSaidLabel.setVisibility(0);
                this.activity.youSaidLabel.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.statusText.setVisibility(View.INVISIBLE);
                this.activity.detailText.setVisibility(View.INVISIBLE);
                this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_green));
                this.activity.transcriptText.setText(this.transcripts[this.activity.voiceStepState]);
                this.activity.transcriptText.setVisibility(0);
                this.activity.voiceStepState = 1;
                this.activity.handler.postDelayed(this, 3000L);
            } else if (this.step == 2) {
                this.activity.prepareVoiceViews();
                this.activity.titleText.setText(this.activity.getString(R.string.voice_controls));
                this.activity.titleText.setVisibility(0);
                this.activity.promptText.setText(this.prompts[this.activity.voiceStepState]);
                this.activity.promptText.setVisibility(0);
                this.activity.youSaidLabel.setVisibility(0);
                this.activity.youSaidLabel.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.statusText.setVisibility(View.INVISIBLE);
                this.activity.detailText.setVisibility(View.INVISIBLE);
                this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.exclaimation));
                this.activity.transcriptText.setText(this.transcripts[this.activity.voiceStepState]);
                this.activity.transcriptText.setVisibility(0);
                this.activity.voiceStepState = 1;
                this.activity.handler.postDelayed(this, 3000L);
            } else if (this.step == 3) {
                // Unlike the other steps, step 3 does not change the title's visibility.
                this.activity.prepareVoiceViews();
                this.activity.titleText.setText(this.activity.getString(R.string.voice_controls));
                this.activity.promptText.setText(this.prompts[this.activity.voiceStepState]);
                this.activity.promptText.setVisibility(0);
                this.activity.youSaidLabel.setVisibility(0);
                this.activity.youSaidLabel.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.statusText.setVisibility(View.INVISIBLE);
                this.activity.detailText.setVisibility(View.INVISIBLE);
                this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_green));
                this.activity.transcriptText.setVisibility(0);
                this.activity.transcriptText.setText(this.transcripts[this.activity.voiceStepState]);
                // Pick the screen to open once the prompt has been shown
                if (this.prompts[this.activity.voiceStepState].contains(this.activity.getString(R.string.voice_starting_music))) {
                    this.activity.redirectTarget = 0;
                } else if (this.activity.voiceId.toLowerCase().contains("download_program")) {
                    this.activity.redirectTarget = 1;
                } else {
                    this.activity.redirectTarget = 2;
                }
                this.activity.voiceStepState = 1;
                this.activity.handler.postDelayed(this, 5000L);
            } else if (this.step == 5) {
                this.activity.prepareVoiceViews();
                this.activity.titleText.setText(this.activity.getString(R.string.voice_controls));
                this.activity.titleText.setVisibility(0);
                this.activity.promptText.setText(this.prompts[this.activity.voiceStepState]);
                this.activity.promptText.setVisibility(0);
                this.activity.youSaidLabel.setVisibility(View.INVISIBLE);
                this.activity.youSaidLabel.setText(this.activity.getString(R.string.voice_you_said));
                this.activity.statusText.setVisibility(View.INVISIBLE);
                this.activity.detailText.setVisibility(View.INVISIBLE);
                this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_cyan));
                // Step 5's transcript is parsed as HTML, so markup in that string is rendered
                // rather than shown literally.
                this.activity.transcriptText.setText(Html.fromHtml(this.transcripts[this.activity.voiceStepState]));
                this.activity.transcriptText.setVisibility(0);
                this.activity.voiceStepState = 1;
                this.activity.handler.postDelayed(this, 3000L);
            }
        } else if (this.activity.voiceStepState == 1) {
            // The prompt sound plays on entry to state 1 for every step, and only when voice is
            // enabled on the application object.
            if (((globalPool)this.activity.getApplicationContext()).voiceEnabled)
                this.activity.promptSound.start();
            // For steps 0 and 2, a pending bitmap download takes priority over reconnecting. Only
            // when neither is set does the screen switch to the wake-phrase hint, wait 30 s and
            // then finish. The other two paths stop this runnable's sequence and leave the
            // activity open.
            if (this.step == 0 || this.step == 2) {
                if (!((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending) {
                    if (!((globalPool)this.activity.getApplicationContext()).isReconnecting) {
                        this.activity.titleText.setText(this.activity.getString(R.string.voice_controls));
                        this.activity.promptText.setVisibility(View.INVISIBLE);
                        this.activity.youSaidLabel.setVisibility(View.INVISIBLE);
                        this.activity.transcriptText.setText(Html.fromHtml(this.activity.getString(R.string.voice_say_hey_osim)));
                        this.activity.transcriptText.setVisibility(0);
                        this.activity.micImage.setImageDrawable(this.activity.getDrawable(R.drawable.mic_wave0_cyan));
                        this.activity.voiceStepState = 9;
                        this.activity.handler.postDelayed(this, 30000L);
                    } else {
                        AppLog.log("Back to chair movement animation...", new Object[0]);
                        this.activity.showChairMovement(this.activity.chairMovementView);
                    }
                } else {
                    this.activity.handleBmpDownloadPending();
                }
            } else if (this.step == 3) {
                // Every target passes voice_redirection=true so the opened screen can tell it was
                // reached by voice. The activity finishes afterwards, whichever target was set.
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
                this.activity.finish();
            } else if (this.step == 1) {
                if (((globalPool)this.activity.getApplicationContext()).isBmpDownloadPending) {
                    this.activity.handleBmpDownloadPending();
                } else {
                    this.activity.voiceStepState = 9;
                    this.activity.handler.postDelayed(this, 100L);
                }
            } else if (this.step == 5) {
                this.activity.voiceStepState = 9;
                this.activity.handler.postDelayed(this, 30000L);
            } else if (this.step == 1 || this.step == 4) {
                this.activity.voiceStepState = 9;
                this.activity.handler.postDelayed(this, 100L);
            }
        } else if (this.activity.voiceStepState == 9) {
            this.activity.finish();
        }
    }
}
