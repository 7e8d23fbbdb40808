/*
 * Handles a tap on face three: faces are locked, face three slides out with an end listener that
 * records selection 3, and faces two and one fade over 1000 ms, each hidden as its own fade ends.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class FaceThreeClickListener implements View.OnClickListener {

    final FaceRatingController controller;

    FaceThreeClickListener(FaceRatingController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {

        controller.disableFaces();

        final Animation slideOut = AnimationUtils.loadAnimation(controller.activity, R.anim.slide_to_left_3);
        slideOut.setAnimationListener(new FaceThreeAnimationEndListener(this));
        controller.faceImage3.startAnimation(slideOut);

        //Fade out face 2
        final ImageView image2 = controller.faceImage2;
        // Uses animations[1] for face two and animations[0] for face one, each given 1000 ms and a
        // hide listener for its own view.
        Animation slideIn = controller.prepareAnimation(1000, controller.animations[1], image2);
        image2.startAnimation(slideIn);

        //Fade out face 1
        final ImageView image1 = controller.faceImage1;
        slideIn = controller.prepareAnimation(1000, controller.animations[0], image1);
        image1.startAnimation(slideIn);
    }
}
