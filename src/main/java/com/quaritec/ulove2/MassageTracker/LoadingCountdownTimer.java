/*
 * Countdown that drives the analysing animation on the loading screen and then moves on to the
 * recommended plan. Each tick advances the activity's shared frameIndex and shows the matching
 * image. The finish step passes the assessment result along and records when the assessment was
 * taken.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;
import android.os.CountDownTimer;

import com.quaritec.ulove2.Utils.SharePref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

class LoadingCountdownTimer extends CountDownTimer
{
    final MassageTrackerLoadingActivity activity;

    LoadingCountdownTimer(MassageTrackerLoadingActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        Intent intent = new Intent(activity, RecommendedPlanActivity.class);
        intent.putExtra(
                "AssessmentResult",
                (AssessmentResult) activity.getIntent().getExtras().getParcelable("AssessmentResult"));
        Date date = new GregorianCalendar().getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // Stored as zero-padded day/month/year text for the current day.
        SharePref.set_last_well_being_assessment(activity, format.format(date));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // frameIndex cycles 0 through 7 and wraps from 7 back to 0, so analysingImageIds needs at
        // least 8 entries.
        if (activity.frameIndex < 7) {
            activity.frameIndex += 1;
        } else {
            activity.frameIndex = 0;
        }

        activity.analysingImage.setImageResource(activity.analysingImageIds[activity.frameIndex]);
    }
}
