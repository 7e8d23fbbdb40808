package com.quaritec.ulove2.UI;

import android.text.Html;
import android.view.View;

import com.quaritec.ulove2.R;

class VoiceActivatedShowTextRunnable implements Runnable {
    final VoiceActivatedActivity activity;
    VoiceActivatedShowTextRunnable(VoiceActivatedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Hides every detail line except the first, which gets the spoken-phrase hint before the
        // help timeout is scheduled.
        activity.mainText.setVisibility(View.INVISIBLE);
        activity.detailText2.setVisibility(View.INVISIBLE);
        activity.detailText3.setVisibility(View.INVISIBLE);
        activity.detailText4.setVisibility(View.INVISIBLE);

        activity.detailText1.setText(Html.fromHtml(activity.getString(R.string.voice_say_hey_osim)));

        activity.scheduleHelpTimeout();
    }
}
