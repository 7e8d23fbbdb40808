/*
 * Drives twelve ImageViews that show shoulder positions. Each view's background is either its own
 * drawable, shoulder_position_1 to shoulder_position_12, looked up by name and cast to
 * AnimationDrawable to start or stop it, or one of two fixed drawables, blank and blink, used to
 * mark one position or a range. The caller's array replaces the default one and must hold at least
 * twelve non-null views.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.quaritec.ulove2.R;

public class ShoulderPositionIndicator {
    /**
     * The constructor replaces this default array, so the size that matters is the loop bound of
     * 12 used throughout.
     */
    public ImageView[] shoulderPositionImages = new ImageView[12];
    public Context context;

    public ShoulderPositionIndicator(ImageView[] imageViews, Context context2) {
        this.shoulderPositionImages = imageViews;
        this.context = context2;
        for (int i = 0; i < 12; i++) {
            // The drawable is resolved by name at run time; index 0 maps to shoulder_position_1.
            // An unknown name yields 0, which leaves the view with no background.
            int resId = context2.getResources().getIdentifier("shoulder_position_" + String.valueOf(i + 1), "drawable", context2.getPackageName());
            this.shoulderPositionImages[i].setBackgroundResource(resId);
        }
    }

    /**
     * This function starts the animation of UI
     */
    public void startAnimations(int initialState) {
        // Backgrounds are reset first because showPosition or blinkUpTo may have swapped them for
        // static drawables. The cast needs each shoulder_position drawable to be an
        // AnimationDrawable.
        for (int i = 0; i < 12; i++) {
            int resId = this.context.getResources().getIdentifier("shoulder_position_" + String.valueOf(i + 1), "drawable", this.context.getPackageName());
            this.shoulderPositionImages[i].setBackgroundResource(resId);
            ((AnimationDrawable) this.shoulderPositionImages[i].getBackground()).start();
        }
    }


    /**
     * step is a 0-based index from 0 to 11. A value outside that range throws only after all
     * twelve views are already blanked.
     */
    public void showPosition(int step) {

        // Hide all the positions
        for (int i = 0; i < 12; i++) {

            this.shoulderPositionImages[i].setBackgroundResource(R.drawable.shoulder_adjustment_blank);

        }

        this.shoulderPositionImages[step].setBackgroundResource(R.drawable.shoulder_adjustment_blink);

    }

    /**
     * This function stops the animation of UI
     */
    public void stopAnimations() {
        // Like startAnimations, it puts the shoulder_position drawable back on each view and casts
        // that background to AnimationDrawable before stopping it.
        for (int i = 0; i < 12; i++) {
            int resId = this.context.getResources().getIdentifier("shoulder_position_" + String.valueOf(i + 1), "drawable", this.context.getPackageName());
            this.shoulderPositionImages[i].setBackgroundResource(resId);
            ((AnimationDrawable) this.shoulderPositionImages[i].getBackground()).stop();

        }

    }

    /**
     * Marks positions 0 through position with the blink drawable, e.g. 3 lights four views. A
     * value of 12 or more changes nothing, since the check fails on every pass, and a negative
     * value skips the loop.
     */
    public void blinkUpTo(int position) {
        for (int i = 0; i <= position; i = i + 1) {
            if(position < 12) this.shoulderPositionImages[i].setBackgroundResource(R.drawable.shoulder_adjustment_blink);
        }
    }

}
