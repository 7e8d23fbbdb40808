/*
 * Makes one view invisible when the animation it is attached to ends; prepareAnimation attaches it
 * to each fading face.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEndListener implements Animation.AnimationListener{

    final FaceRatingController controller;
    final View view;

    HideViewOnAnimationEndListener(FaceRatingController controller, View view){
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view animation does not change visibility itself, so this stops the faded face from
        // reappearing after the fade.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
