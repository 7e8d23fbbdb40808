/*
 * Runs when face five's slide-out ends: it hides every face, shows the face5 image in the first
 * face slot, records 5 as the controller's selection and sets the start button from the activity's
 * areAllLevelsSet check.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

import com.quaritec.ulove2.R;

class FaceFiveAnimationEndListener implements Animation.AnimationListener {

    final FaceFiveClickListener faceFiveHandler;

    FaceFiveAnimationEndListener(FaceFiveClickListener faceFiveHandler){
        this.faceFiveHandler = faceFiveHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        faceFiveHandler.controller.hideFaces();
        faceFiveHandler.controller.faceImage1.setVisibility(View.VISIBLE);
        faceFiveHandler.controller.faceImage5.setVisibility(View.INVISIBLE);
        faceFiveHandler.controller.faceImage1.setImageResource(R.drawable.face5);
        faceFiveHandler.controller.selectedIndex = 5;
        // The cast needs the controller's activity to be a TrackerAssessmentActivity; any other
        // activity throws ClassCastException here.
        TrackerAssessmentActivity activity = (TrackerAssessmentActivity) faceFiveHandler.controller.activity;
        if(activity.areAllLevelsSet())faceFiveHandler.controller.enableStartButton();
        else faceFiveHandler.controller.disableStartButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
