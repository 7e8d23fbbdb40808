/*
 * Handles a tap on face one: faces are locked, face one slides out with a FaceAnimationListener
 * attached, and faces two to five fade over 1000 ms, each made invisible when its fade ends.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

class FaceOneClickListener implements View.OnClickListener {

    final FaceRatingController controller;

    FaceOneClickListener(FaceRatingController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {

        // Every face view is disabled before the animations start, so taps on any face are ignored
        // from here on.
        controller.disableFaces();

        //Animate face 1 slide to left
        final Animation slideOut = AnimationUtils.loadAnimation(controller.activity, R.anim.slide_to_left_1);
        slideOut.setAnimationListener(new FaceAnimationListener(this));
        controller.faceImage1.startAnimation(slideOut);

        //Fade out face 2
        final ImageView image2 = controller.faceImage2;
        // prepareAnimation sets 1000 ms and a listener that makes the given view invisible when
        // the fade ends, then returns the same Animation for startAnimation.
        Animation slideIn = controller.prepareAnimation(1000, controller.animations[1], image2);
        image2.startAnimation(slideIn);

        //Fade out face 3
        final ImageView image3 = controller.faceImage3;
        slideIn = controller.prepareAnimation(1000, controller.animations[1], image3);
        image3.startAnimation(slideIn);

        //Fade out face 4
        final ImageView image4 = controller.faceImage4;
        slideIn = controller.prepareAnimation(1000, controller.animations[1], image4);
        image4.startAnimation(slideIn);

        //Fade out face 5
        final ImageView image5 = controller.faceImage5;
        slideIn = controller.prepareAnimation(1000, controller.animations[1], image5);
        image5.startAnimation(slideIn);

    }
}
