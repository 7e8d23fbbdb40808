/*
 * On release, gathers each assessment bar's selectedIndex into an AssessmentResult and starts
 * MassageTrackerLoadingActivity with it as an extra.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class LoadingStartAction extends PressFeedbackTouchListener {

    final TrackerAssessmentActivity activity;

    LoadingStartAction(TrackerAssessmentActivity activity, int normalColor, int pressedColor){
        super(normalColor, pressedColor);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        Intent intent = new Intent(activity, MassageTrackerLoadingActivity.class);
        // Order matters because AssessmentResult maps position to name: body tension becomes
        // Relieve, stress Relax, energy Energize, sleep Maintain and mood Pamper.
        int[] scores = new int[]{
                activity.bodyTensionBar.selectedIndex,
                activity.stressLevelBar.selectedIndex,
                activity.energyLevelBar.selectedIndex,
                activity.sleepQualityBar.selectedIndex,
                activity.moodBar.selectedIndex
        };
        AssessmentResult assessment = new AssessmentResult(scores);
        // The receiving activity must read the result under the same "AssessmentResult" key.
        intent.putExtra("AssessmentResult", assessment);
        activity.startActivity(intent);
    }
}
