/*
 * Animates the realtime status screen by redrawing its icons on a self-repeating 350 ms loop. Each
 * run reads handlerFlagBox to choose a phase. In one phase, every function button and body-zone
 * image is reset to its off or plain form. In the other, icons are drawn from the activity's
 * powerStates entries and bodyPosition, with blink images on active zones. After drawing, the run
 * flips handlerFlagBox, sets handlerFlag and posts itself again on the activity's handler, so one
 * full on-off cycle takes 700 ms.
 */
package com.quaritec.ulove2.UI;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quaritec.ulove2.R;

import app.model.state.BodyPosition;
import app.model.state.PowerState;

/**
 * RealtimeStatusActivity內部的定時器設定
 * 具體效果是讓「所有正在執行中的按摩元件」產生閃爍的效果
 */
class RealtimeStatusBlinkRunnable implements Runnable {
    /**
     * Every view, flag and state map used in run belongs to this activity.
     */
    final RealtimeStatusActivity realtimeStatusActivity;

    RealtimeStatusBlinkRunnable(final RealtimeStatusActivity realtimeStatusActivity) {
        this.realtimeStatusActivity = realtimeStatusActivity;
    }

    /**
     * Must run on the thread that owns the activity's views, since it changes them directly.
     */
    @Override
    public void run() {
        // Each run switches between two phases: an all-off frame and a frame drawn from
        // powerStates and bodyPosition. Alternating the two every 350 ms makes active parts
        // blink.
        if (!realtimeStatusActivity.handlerFlagBox) {
            //設定所有按鈕為關閉的icon
            realtimeStatusActivity.iconViews[0].setImageResource(R.drawable.pinch_off);
            // The off phase uses fixed drawables for the five button slots iconViews[0] to
            // iconViews[4] and for iconViews[19], whatever powerStates holds.
            realtimeStatusActivity.iconViews[1].setImageResource(R.drawable.knead_off);
            realtimeStatusActivity.iconViews[2].setImageResource(R.drawable.tapping_off);
            realtimeStatusActivity.iconViews[3].setImageResource(R.drawable.roller_off);
            realtimeStatusActivity.iconViews[4].setImageResource(R.drawable.warm_off);
            // Only the image of iconViews[19] changes here; its visibility is left as it was.
            realtimeStatusActivity.iconViews[19].setImageResource(R.drawable.footrest_not_in_icon);

            //替換主畫面人物圖
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[5], "man_position_neck");
            // Slots 5 to 18 are reset to their plain or off images, which makes the dark half of
            // the blink; setIconResource is given a name string rather than a resource id.
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[6], "man_position_shoulder_left");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[7], "man_position_shoulder_right");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[8], "man_position_upper_arm");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[9], "man_position_lower_arm");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[10], "man_position_up_back_1");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[11], "man_position_up_back_2");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[12], "man_position_thigh");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[13], "man_position_butt");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[14], "feet_off");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[15], "calf_off");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[16], "foot_warm_air_off");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[17], "calf_vibration_off");
            realtimeStatusActivity.setIconResource(realtimeStatusActivity.iconViews[18], "back_vibration_off");
        } else {
            //替換按鈕icon
            Drawable button1Icon = (realtimeStatusActivity.powerStates.get("v_grip") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.pinch_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.pinch_off);
            // Each button icon is chosen on its own in every frame. A powerStates value other than
            // ON, including null, selects the off drawable.
            realtimeStatusActivity.pinchingStatus.setImageDrawable(button1Icon);
            // Each of the four motor buttons reads one key: v_grip for pinch, knead_motor for
            // knead, tap_motor for tapping and roller_motor for roller.
            Drawable button3Icon = (realtimeStatusActivity.powerStates.get("tap_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.tapping_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.tapping_off);
            realtimeStatusActivity.tappingStatus.setImageDrawable(button3Icon);
            Drawable button2Icon = (realtimeStatusActivity.powerStates.get("knead_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.knead_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.knead_off);
            realtimeStatusActivity.kneadingStatus.setImageDrawable(button2Icon);
            Drawable button4Icon = (realtimeStatusActivity.powerStates.get("roller_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.roller_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.roller_off);
            realtimeStatusActivity.rollerStatus.setImageDrawable(button4Icon);

            //腳踏
            if (realtimeStatusActivity.powerStates.get("foot_unit_ottoman") == PowerState.ON) {
                // The footrest image is hidden when foot_unit_ottoman is ON and shown with the
                // not-in icon in every other case, including null.
                realtimeStatusActivity.footrestInStatus.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE here because an earlier frame with the ottoman
                // ON set it to GONE.
                realtimeStatusActivity.footrestInStatus.setVisibility(View.VISIBLE);
                realtimeStatusActivity.footrestInStatus.setImageResource(R.drawable.footrest_not_in_icon);
            }

            //溫熱
            Drawable button5Icon = ((realtimeStatusActivity.powerStates.get("foot_warm_air") == PowerState.ON)
                    || (realtimeStatusActivity.powerStates.get("back_warm_air_1") == PowerState.ON)
                    || (realtimeStatusActivity.powerStates.get("back_warm_air_2") == PowerState.ON))
                    ? realtimeStatusActivity.getDrawable(R.drawable.warm_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.warm_off);
            // Warm shows on when any one of foot_warm_air, back_warm_air_1 or back_warm_air_2 is
            // ON. For example, only back_warm_air_2 ON still gives warm_on.
            realtimeStatusActivity.warmStatus.setImageDrawable(button5Icon);

            //人型圖示
            if (realtimeStatusActivity.powerStates.get("foot_massage") == PowerState.ON) {
                // In this phase, a zone shows its on or blink image only while its powerStates
                // entry is ON. The off phase then swaps it back, so active zones flash.
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.feet, "feet_on");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.feet, "feet_off");
            }

            // The upper-arm image is driven by shoulder_airbag.
            if (realtimeStatusActivity.powerStates.get("shoulder_airbag") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperArm, "man_position_upper_arm_blink");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperArm, "man_position_upper_arm");
            }

            if (realtimeStatusActivity.powerStates.get("arm_airbag") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerArm, "man_position_lower_arm_blink");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerArm, "man_position_lower_arm");
            }

            if (realtimeStatusActivity.powerStates.get("thigh_airbag") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.thigh, "man_position_thigh_blink");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.thigh, "man_position_thigh");
            }

            // The butt image follows butt_and_thigh while the thigh image follows thigh_airbag, so
            // both can blink at once.
            if (realtimeStatusActivity.powerStates.get("butt_and_thigh") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.butt, "man_position_butt_blink");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.butt, "man_position_butt");
            }

            if (realtimeStatusActivity.powerStates.get("foot_warm_air") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.calfVibration, "calf_vibration_on");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.calfVibration, "calf_vibration_off");
            }

            if (realtimeStatusActivity.powerStates.get("back_warm_air_1") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.backVibration, "back_vibration_on");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.backVibration, "back_vibration_off");
            }

            if (realtimeStatusActivity.powerStates.get("calf_airbag") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.calf, "calf_on");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.calf, "calf_off");
            }

            if (realtimeStatusActivity.powerStates.get("foot_vibration") == PowerState.ON) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.feetWarmAir, "foot_warm_air_on");
            } else {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.feetWarmAir, "foot_warm_air_off");
            }

            // Exactly one of the five neck, shoulder and back views gets its blink image, matching
            // bodyPosition, and the other four are set plain, so a zone left behind stops
            // blinking. For example, POSITION_SHOULDER blinks both shoulder views and leaves the
            // neck and back plain. Any other bodyPosition, including null, leaves all five views
            // as the previous frame set them.
            if (realtimeStatusActivity.bodyPosition == BodyPosition.POSITION_NECK) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.neck, "man_position_neck_blink");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderRight, "man_position_shoulder_right");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderLeft, "man_position_shoulder_left");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperBack, "man_position_up_back_1");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerBack, "man_position_up_back_2");
            } else if (realtimeStatusActivity.bodyPosition == BodyPosition.POSITION_SHOULDER) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.neck, "man_position_neck");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderRight, "man_position_shoulder_right_blink");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderLeft, "man_position_shoulder_left_blink");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperBack, "man_position_up_back_1");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerBack, "man_position_up_back_2");
            } else if (realtimeStatusActivity.bodyPosition == BodyPosition.POSITION_UPPER_BACK) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.neck, "man_position_neck");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderRight, "man_position_shoulder_right");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderLeft, "man_position_shoulder_left");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperBack, "man_position_up_back_1_blink");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerBack, "man_position_up_back_2");
            } else if (realtimeStatusActivity.bodyPosition == BodyPosition.POSITION_LOW_BACK) {
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.neck, "man_position_neck");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderRight, "man_position_shoulder_right");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.shoulderLeft, "man_position_shoulder_left");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.upperBack, "man_position_up_back_1");
                realtimeStatusActivity.setIconResource(realtimeStatusActivity.lowerBack, "man_position_up_back_2_blink");
            }
        }

        // Set on every run, whichever phase was drawn.
        realtimeStatusActivity.handlerFlag = true;
        // Flipping here makes the next run draw the other phase. Without it, the screen would stay
        // in one phase and nothing would blink.
        realtimeStatusActivity.handlerFlagBox = !realtimeStatusActivity.handlerFlagBox;

        // Reposting is unconditional, so the loop runs until this runnable is removed from the
        // same handler; the 350 ms delay is the length of one phase.
        realtimeStatusActivity.handler.postDelayed(this, 350);
    }
}
