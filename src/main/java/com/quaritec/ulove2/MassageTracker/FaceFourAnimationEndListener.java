/*
 * Runs when face four's slide-out ends: it hides every face, shows the face4 image in the first
 * face slot, records 4 as the selection and enables the start button only if the activity reports
 * all levels set.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

import com.quaritec.ulove2.R;

class FaceFourAnimationEndListener implements Animation.AnimationListener {

    /**
     * The face-four click handler that created this listener, read only to reach its controller.
     */
    final FaceFourClickListener faceFiveHandler;

    FaceFourAnimationEndListener(FaceFourClickListener faceFiveHandler){
        this.faceFiveHandler = faceFiveHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        faceFiveHandler.controller.hideFaces();
        faceFiveHandler.controller.faceImage1.setVisibility(View.VISIBLE);
        faceFiveHandler.controller.faceImage4.setVisibility(View.INVISIBLE);
        faceFiveHandler.controller.faceImage1.setImageResource(R.drawable.face4);
        faceFiveHandler.controller.selectedIndex = 4;
        // This cast throws ClassCastException unless the controller was built with a
        // TrackerAssessmentActivity.
        TrackerAssessmentActivity activity = (TrackerAssessmentActivity) faceFiveHandler.controller.activity;
        if(activity.areAllLevelsSet())faceFiveHandler.controller.enableStartButton();
        else faceFiveHandler.controller.disableStartButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
