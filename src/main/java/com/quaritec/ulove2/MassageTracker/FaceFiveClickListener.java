/*
 * Handles a tap on face five: it locks all faces, slides face five out with an end listener that
 * records the choice, and fades faces four to one over 2000 ms through the controller's shared
 * animations, each hiding its view when done.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class FaceFiveClickListener implements View.OnClickListener {

    final FaceRatingController controller;

    FaceFiveClickListener(FaceRatingController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {

        // Disabling first stops another face from starting a second set of animations while these
        // run.
        controller.disableFaces();

        final Animation slideOut = AnimationUtils.loadAnimation(controller.activity, R.anim.slide_to_left_5);
        slideOut.setAnimationListener(new FaceFiveAnimationEndListener(this));
        controller.faceImage5.startAnimation(slideOut);

        //Fade out face 4
        ImageView image = controller.faceImage4;
        // prepareAnimation sets 2000 ms and a hide-on-end listener on the shared animations[3]
        // object and returns that same instance, so any earlier setting on it is replaced.
        Animation slideIn = controller.prepareAnimation(2000, controller.animations[3], image);
        image.startAnimation(slideIn);

        //Fade out face 3
        image = controller.faceImage3;
        slideIn = controller.prepareAnimation(2000, controller.animations[2], image);
        image.startAnimation(slideIn);

        //Fade out face 2
        image = controller.faceImage2;
        slideIn = controller.prepareAnimation(2000, controller.animations[1], image);
        image.startAnimation(slideIn);

        //Fade out face 1
        image = controller.faceImage1;
        slideIn = controller.prepareAnimation(2000, controller.animations[0], image);
        image.startAnimation(slideIn);
    }
}
