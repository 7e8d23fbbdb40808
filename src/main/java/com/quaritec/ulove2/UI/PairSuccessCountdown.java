/*
 * Waits out its countdown and then switches the pairing screen to its success state, ignoring the
 * ticks in between.
 */
package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class PairSuccessCountdown extends CountDownTimer {
    final PairingPageActivity activity;

    PairSuccessCountdown(PairingPageActivity pairingPageActivity, long j, long j2) {
        super(j, j2);
        this.activity = pairingPageActivity;
    }

    @Override
    public void onTick(long millisecondsUntilDone) {
    }

    @Override
    public void onFinish() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the success layout takes the place of the
        // welcome text.
        this.activity.successLayout.setVisibility(0);
        this.activity.welcomeTextLayout.setVisibility(8);
        ImageView backgroundImage = (ImageView) this.activity.findViewById(R.id.pairing_background);
        // The isTablet resource flag picks the sw600 background for tablet layouts and the default
        // one otherwise.
        if (this.activity.getResources().getBoolean(R.bool.isTablet)) {
            backgroundImage.setImageResource(R.drawable.pair_success_sw600);
        } else {
            backgroundImage.setImageResource(R.drawable.pair_success);
        }
    }
}
