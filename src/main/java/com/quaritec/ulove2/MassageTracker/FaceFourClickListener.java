/*
 * Handles a tap on face four: faces are locked, face four slides out with an end listener that
 * records selection 4, and faces three to one fade over 1500 ms, each hidden by its own listener
 * when its fade ends.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class FaceFourClickListener implements View.OnClickListener {

    final FaceRatingController controller;

    FaceFourClickListener(FaceRatingController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {

        // Locked before any animation starts, so a tap during the animations cannot launch a
        // competing sequence.
        controller.disableFaces();

        final Animation slideOut = AnimationUtils.loadAnimation(controller.activity, R.anim.slide_to_left_4);
        slideOut.setAnimationListener(new FaceFourAnimationEndListener(this));
        controller.faceImage4.startAnimation(slideOut);

        //Fade out face 3
        ImageView image = controller.faceImage3;
        // Each fade reuses an entry of controller.animations, so the duration and listener set
        // here overwrite what that object held from an earlier tap.
        Animation slideIn = controller.prepareAnimation(1500, controller.animations[2], image);
        image.startAnimation(slideIn);

        //Fade out face 2
        image = controller.faceImage2;
        slideIn = controller.prepareAnimation(1500, controller.animations[1], image);
        image.startAnimation(slideIn);

        //Fade out face 1
        image = controller.faceImage1;
        slideIn = controller.prepareAnimation(1500, controller.animations[0], image);
        image.startAnimation(slideIn);
    }
}
