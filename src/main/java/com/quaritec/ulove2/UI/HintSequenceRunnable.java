/*
 * Drives a timed, three-step voice hint sequence on a VoiceControlActivity. The activity's
 * animationStep field holds the state, and the activity's confirmHandler re-posts this runnable.
 * Step 0 shows the first title and subtitle. Step 1 swaps in the icon, shows the OK button and
 * waits for confirmation. Step 2 restores the help view and hands off to scheduleVoiceTimeout. The
 * same instance is re-posted each time, so all progress lives on the activity rather than in this
 * object.
 */
package com.quaritec.ulove2.UI;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

class HintSequenceRunnable implements Runnable {
    HintSequenceRunnable(VoiceControlActivity _ctx, String[] _titles, String[] _subtitles, Drawable _icon) {
        ctx = _ctx;
        titles = _titles;
        subtitles = _subtitles;
        icon = _icon;
    }

    @Override
    public void run() {
        // Step 0 reads index 0 of titles and subtitles, advances to 1 and runs again after 3000
        // ms.
        if (ctx.animationStep == 0) {
            ctx.micImageView.setVisibility(View.VISIBLE);
            ctx.micImageView.setImageDrawable(ctx.getDrawable(R.drawable.mic_wave0_green));
            ctx.commandDescView1.setVisibility(View.VISIBLE);
            ctx.commandDescView1.setText(titles[ctx.animationStep]);
            ctx.mainDescView.setVisibility(View.VISIBLE);
            ctx.mainDescView.setText(subtitles[ctx.animationStep]);
            ctx.helpText1.setVisibility(View.INVISIBLE);
            ctx.helpText2.setVisibility(View.INVISIBLE);
            ctx.helpText3.setVisibility(View.INVISIBLE);
            ctx.animationStep = 1;
            ctx.confirmHandler.postDelayed(this, 3000L);
        } else if (ctx.animationStep == 1) {
            ctx.voiceHelpView.setVisibility(View.INVISIBLE);
            ctx.updateMenuItems();
            ctx.micImageView.setImageDrawable(icon);
            ctx.mainDescView.setText(subtitles[ctx.animationStep]);
            ctx.commandDescView1.setVisibility(View.VISIBLE);
            ctx.commandDescView1.setText(Html.fromHtml(titles[ctx.animationStep]));
            ctx.animationStep = 2;
            // 30000 ms is how long the OK button stays up before step 2 runs on its own.
            ctx.confirmHandler.postDelayed(this, 30000L);
            ctx.okButton.setVisibility(View.VISIBLE);
            // Besides awaitingConfirm, the next statement sets the application-wide
            // isNotificationEnabled flag, which ArmStatusReceiver checks before launching
            // VoiceControlActivity.
            ctx.awaitingConfirm = true;

            ((globalPool) ctx.getApplicationContext()).isNotificationEnabled = true;
        } else if (ctx.animationStep == 2) {
            ctx.voiceHelpView.setVisibility(View.VISIBLE);
            // Clears every pending callback, including the step-2 re-post if confirmation came
            // first, then drops the handler. animationStep is left at 2.
            ctx.confirmHandler.removeCallbacksAndMessages(null);
            ctx.confirmHandler = null;
            ctx.scheduleVoiceTimeout(0);
        }
    }

    final VoiceControlActivity ctx;
    final String[] titles, subtitles;
    final Drawable icon;
}
