/*
 * When the face animation ends, resets the owning rating controller to show only the first face as
 * its selection. It then enables the start button only if every assessment bar now has a
 * selection.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;

import com.quaritec.ulove2.R;

class FaceAnimationListener implements Animation.AnimationListener {
    final FaceOneClickListener holder;

    FaceAnimationListener(FaceOneClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.controller.hideFaces();
        holder.controller.faceImage1.setVisibility(View.VISIBLE);
        holder.controller.faceImage1.setImageResource(R.drawable.face1);
        // Index 1 counts as a selection, so areAllLevelsSet can now pass for this bar.
        holder.controller.selectedIndex = 1;
        if (((TrackerAssessmentActivity) holder.controller.activity).areAllLevelsSet()) {
            holder.controller.enableStartButton();
        } else {
            holder.controller.disableStartButton();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
