/*
 * Runs when face three's slide-out ends: it hides every face, shows the face3 image in the first
 * face slot, records 3 as the selection and enables the start button only when the activity
 * reports all levels set.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

import com.quaritec.ulove2.R;

class FaceThreeAnimationEndListener implements Animation.AnimationListener {

    final FaceThreeClickListener faceFourHandler;

    FaceThreeAnimationEndListener(FaceThreeClickListener faceFourHandler){
        this.faceFourHandler = faceFourHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        faceFourHandler.controller.hideFaces();
        faceFourHandler.controller.faceImage1.setVisibility(View.VISIBLE);
        faceFourHandler.controller.faceImage3.setVisibility(View.INVISIBLE);
        faceFourHandler.controller.faceImage1.setImageResource(R.drawable.face3);
        faceFourHandler.controller.selectedIndex = 3;
        // Needs a TrackerAssessmentActivity; any other activity type throws ClassCastException on
        // this cast.
        TrackerAssessmentActivity activity = (TrackerAssessmentActivity) faceFourHandler.controller.activity;
        if(activity.areAllLevelsSet())faceFourHandler.controller.enableStartButton();
        else faceFourHandler.controller.disableStartButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
