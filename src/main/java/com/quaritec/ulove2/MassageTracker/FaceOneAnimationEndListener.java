/*
 * Runs when face two's slide-out ends: it hides every face, shows the face2 image in the first
 * face slot, records 2 as the selection and enables or disables the start button from the
 * activity's areAllLevelsSet result.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

import com.quaritec.ulove2.R;

class FaceOneAnimationEndListener implements Animation.AnimationListener{

    /**
     * The face-two click handler that created this listener, kept only to reach its controller.
     */
    final FaceTwoClickListener faceTwoHandler;

    FaceOneAnimationEndListener(FaceTwoClickListener faceTwoHandler){
        this.faceTwoHandler = faceTwoHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        faceTwoHandler.controller.hideFaces();
        faceTwoHandler.controller.faceImage1.setVisibility(View.VISIBLE);
        faceTwoHandler.controller.faceImage2.setVisibility(View.INVISIBLE);
        faceTwoHandler.controller.faceImage1.setImageResource(R.drawable.face2);
        faceTwoHandler.controller.selectedIndex = 2;
        TrackerAssessmentActivity activity = (TrackerAssessmentActivity) faceTwoHandler.controller.activity;
        if(activity.areAllLevelsSet())faceTwoHandler.controller.enableStartButton();
        else faceTwoHandler.controller.disableStartButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
