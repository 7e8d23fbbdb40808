/*
 * Handles a tap on face two: faces are locked, face two slides out with a
 * FaceOneAnimationEndListener that records selection 2, and face one fades over 500 ms and is
 * hidden when the fade ends.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class FaceTwoClickListener implements View.OnClickListener {

    final FaceRatingController controller;

    FaceTwoClickListener(FaceRatingController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {

        controller.disableFaces();

        final Animation slideOut = AnimationUtils.loadAnimation(controller.activity, R.anim.slide_to_left_2);
        slideOut.setAnimationListener(new FaceOneAnimationEndListener(this));
        controller.faceImage2.startAnimation(slideOut);

        //Fade out face 1
        final ImageView image1 = controller.faceImage1;
        // The fade takes 500 ms here, against 1000, 1500 and 2000 ms when face three, four or five
        // is tapped.
        final Animation slideIn = controller.prepareAnimation(500, controller.animations[0], image1);
        image1.startAnimation(slideIn);
    }
}
