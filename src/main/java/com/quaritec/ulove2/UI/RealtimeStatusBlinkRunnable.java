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
    final RealtimeStatusActivity realtimeStatusActivity;

    RealtimeStatusBlinkRunnable(final RealtimeStatusActivity realtimeStatusActivity) {
        this.realtimeStatusActivity = realtimeStatusActivity;
    }

    @Override
    public void run() {
        // Each run switches between two phases: an all-off frame and a frame drawn from
        // componentStates and currentPosition. Alternating the two every 350 ms makes active parts
        // blink.
        if (!realtimeStatusActivity.blinkVisible) {
            //設定所有按鈕為關閉的icon
            realtimeStatusActivity.statusIcons[0].setImageResource(R.drawable.pinch_off);
            realtimeStatusActivity.statusIcons[1].setImageResource(R.drawable.knead_off);
            realtimeStatusActivity.statusIcons[2].setImageResource(R.drawable.tapping_off);
            realtimeStatusActivity.statusIcons[3].setImageResource(R.drawable.roller_off);
            realtimeStatusActivity.statusIcons[4].setImageResource(R.drawable.warm_off);
            realtimeStatusActivity.statusIcons[19].setImageResource(R.drawable.footrest_not_in_icon);

            //替換主畫面人物圖
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[5], "man_position_neck");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[6], "man_position_shoulder_left");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[7], "man_position_shoulder_right");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[8], "man_position_upper_arm");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[9], "man_position_lower_arm");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[10], "man_position_up_back_1");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[11], "man_position_up_back_2");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[12], "man_position_thigh");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[13], "man_position_butt");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[14], "feet_off");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[15], "calf_off");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[16], "foot_warm_air_off");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[17], "calf_vibration_off");
            realtimeStatusActivity.setImage(realtimeStatusActivity.statusIcons[18], "back_vibration_off");
        } else {
            //替換按鈕icon
            Drawable button1Icon = (realtimeStatusActivity.componentStates.get("v_grip") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.pinch_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.pinch_off);
            realtimeStatusActivity.pinchIcon.setImageDrawable(button1Icon);
            Drawable button3Icon = (realtimeStatusActivity.componentStates.get("tap_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.tapping_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.tapping_off);
            realtimeStatusActivity.tappingIcon.setImageDrawable(button3Icon);
            Drawable button2Icon = (realtimeStatusActivity.componentStates.get("knead_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.knead_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.knead_off);
            realtimeStatusActivity.kneadIcon.setImageDrawable(button2Icon);
            Drawable button4Icon = (realtimeStatusActivity.componentStates.get("roller_motor") == PowerState.ON)
                    ? realtimeStatusActivity.getDrawable(R.drawable.roller_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.roller_off);
            realtimeStatusActivity.rollerIcon.setImageDrawable(button4Icon);

            //腳踏
            if (realtimeStatusActivity.componentStates.get("foot_unit_ottoman") == PowerState.ON) {
                realtimeStatusActivity.footrestIcon.setVisibility(View.GONE);
            } else {
                realtimeStatusActivity.footrestIcon.setVisibility(View.VISIBLE);
                realtimeStatusActivity.footrestIcon.setImageResource(R.drawable.footrest_not_in_icon);
            }

            //溫熱
            Drawable button5Icon = ((realtimeStatusActivity.componentStates.get("foot_warm_air") == PowerState.ON)
                    || (realtimeStatusActivity.componentStates.get("back_warm_air_1") == PowerState.ON)
                    || (realtimeStatusActivity.componentStates.get("back_warm_air_2") == PowerState.ON))
                    ? realtimeStatusActivity.getDrawable(R.drawable.warm_on)
                    : realtimeStatusActivity.getDrawable(R.drawable.warm_off);
            realtimeStatusActivity.warmIcon.setImageDrawable(button5Icon);

            //人型圖示
            if (realtimeStatusActivity.componentStates.get("foot_massage") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.feetImage, "feet_on");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.feetImage, "feet_off");
            }

            if (realtimeStatusActivity.componentStates.get("shoulder_airbag") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperArmImage, "man_position_upper_arm_blink");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperArmImage, "man_position_upper_arm");
            }

            if (realtimeStatusActivity.componentStates.get("arm_airbag") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.lowerArmImage, "man_position_lower_arm_blink");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.lowerArmImage, "man_position_lower_arm");
            }

            if (realtimeStatusActivity.componentStates.get("thigh_airbag") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.thighImage, "man_position_thigh_blink");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.thighImage, "man_position_thigh");
            }

            if (realtimeStatusActivity.componentStates.get("butt_and_thigh") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.buttImage, "man_position_butt_blink");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.buttImage, "man_position_butt");
            }

            // The calf vibration image follows foot_warm_air, not a vibration key.
            if (realtimeStatusActivity.componentStates.get("foot_warm_air") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.calfVibrationImage, "calf_vibration_on");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.calfVibrationImage, "calf_vibration_off");
            }

            if (realtimeStatusActivity.componentStates.get("back_warm_air_1") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.backVibrationImage, "back_vibration_on");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.backVibrationImage, "back_vibration_off");
            }

            if (realtimeStatusActivity.componentStates.get("calf_airbag") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.calfImage, "calf_on");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.calfImage, "calf_off");
            }

            // The foot warm-air image follows foot_vibration, the reverse of the calf image
            // mapping above.
            if (realtimeStatusActivity.componentStates.get("foot_vibration") == PowerState.ON) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.footWarmAirImage, "foot_warm_air_on");
            } else {
                realtimeStatusActivity.setImage(realtimeStatusActivity.footWarmAirImage, "foot_warm_air_off");
            }

            // Only the current position's image blinks, and the other four back images are reset
            // to plain. A position outside these four leaves those images as the off phase drew
            // them.
            if (realtimeStatusActivity.currentPosition == BodyPosition.POSITION_NECK) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.neckImage, "man_position_neck_blink");
                realtimeStatusActivity.setImage(realtimeStatusActivity.rightShoulderImage, "man_position_shoulder_right");
                realtimeStatusActivity.setImage(realtimeStatusActivity.leftShoulderImage, "man_position_shoulder_left");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack1Image, "man_position_up_back_1");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack2Image, "man_position_up_back_2");
            } else if (realtimeStatusActivity.currentPosition == BodyPosition.POSITION_SHOULDER) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.neckImage, "man_position_neck");
                realtimeStatusActivity.setImage(realtimeStatusActivity.rightShoulderImage, "man_position_shoulder_right_blink");
                realtimeStatusActivity.setImage(realtimeStatusActivity.leftShoulderImage, "man_position_shoulder_left_blink");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack1Image, "man_position_up_back_1");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack2Image, "man_position_up_back_2");
            } else if (realtimeStatusActivity.currentPosition == BodyPosition.POSITION_UPPER_BACK) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.neckImage, "man_position_neck");
                realtimeStatusActivity.setImage(realtimeStatusActivity.rightShoulderImage, "man_position_shoulder_right");
                realtimeStatusActivity.setImage(realtimeStatusActivity.leftShoulderImage, "man_position_shoulder_left");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack1Image, "man_position_up_back_1_blink");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack2Image, "man_position_up_back_2");
            } else if (realtimeStatusActivity.currentPosition == BodyPosition.POSITION_LOW_BACK) {
                realtimeStatusActivity.setImage(realtimeStatusActivity.neckImage, "man_position_neck");
                realtimeStatusActivity.setImage(realtimeStatusActivity.rightShoulderImage, "man_position_shoulder_right");
                realtimeStatusActivity.setImage(realtimeStatusActivity.leftShoulderImage, "man_position_shoulder_left");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack1Image, "man_position_up_back_1");
                realtimeStatusActivity.setImage(realtimeStatusActivity.upperBack2Image, "man_position_up_back_2_blink");
            }
        }

        realtimeStatusActivity.blinkStarted = true;
        // Flipped after drawing, so the next run draws the other phase.
        realtimeStatusActivity.blinkVisible = !realtimeStatusActivity.blinkVisible;

        // Reschedules itself with no stop condition here; blinking continues until the handler's
        // callbacks are removed.
        realtimeStatusActivity.blinkHandler.postDelayed(this, 350);
    }
}
