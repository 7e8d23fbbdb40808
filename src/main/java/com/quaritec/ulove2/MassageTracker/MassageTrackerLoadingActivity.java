/*
 * Shows an analysing screen backed by eight frame drawables and a countdown timer that runs 3.5
 * seconds in half-second ticks. The timer starts on every resume and is cancelled on pause. The
 * menu button shows only when a user email has been saved.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;

import java.util.Random;

public class MassageTrackerLoadingActivity extends BaseMassageActivity {
    /**
     * Frame drawables in order analysing1 to analysing8, filled in onCreate.
     */
    public int[] analysingImageIds = new int[ 8 ];

    public ImageView analysingImage;

    public int frameIndex = 0;

    // Timer
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.massage_tracker_loading_page);

        activityContext = this;

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // enable support actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        analysingImage = (ImageView)findViewById(R.id.analysing);
        analysingImageIds[0] = R.drawable.analysing1;
        analysingImageIds[1] = R.drawable.analysing2;
        analysingImageIds[2] = R.drawable.analysing3;
        analysingImageIds[3] = R.drawable.analysing4;
        analysingImageIds[4] = R.drawable.analysing5;
        analysingImageIds[5] = R.drawable.analysing6;
        analysingImageIds[6] = R.drawable.analysing7;
        analysingImageIds[7] = R.drawable.analysing8;

        String saved_user_email = SharePref.getUserEmail(this);
        // An empty saved email hides the menu button; any non-empty value shows it.
        if ( saved_user_email.length() > 0 ) {
            menuButtonHidden = false;
        } else {
            menuButtonHidden = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Random rand = new Random();
        rand.nextInt(5);

        // 3500 divided by 500 gives seven tick intervals over one run.
        long durationMillis = 3500L;
        long tickMillis = 500L;

        // start() returns the timer itself, so the field holds the running instance for onPause to
        // cancel.
        timer = new LoadingCountdownTimer(this, durationMillis, tickMillis).start();
    }

    @Override
    public void onPause() {
        // Cancelling and clearing here stops callbacks while the activity is paused. onResume then
        // starts a new full-length timer instead of continuing the old one.
        if ( timer != null ) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }
}
