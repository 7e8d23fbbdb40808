/*
 * Each click first calls the activity's cancelTimerAndCheck, then reads the intensity label to
 * pick the next level, updates the label and the capsule colour, and queues the command on the
 * device link's session manager. Afterwards it flags the intensity as changed and calls
 * saveByMode, so the activity keeps the new level.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.R;

/**
 * The right intensity button: walks the intensity label the other way round from the left one,
 * Off -> Low -> High -> Off, sending command 57 with 1, 2 and 0.
 */
class AdjustmentBarClickListener implements View.OnClickListener {
    final MassageAdjustmentActivity activity;
    AdjustmentBarClickListener(MassageAdjustmentActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelTimerAndCheck();
        // The label text is the only record of the current level, so it must hold exactly one of
        // the three localised strings; for example "Low" leads to "High" and the bytes 57 and 2.
        String label = activity.intensityStatusText.getText().toString();
        if (label.equals(activity.getString(R.string.adjustment_bar_off))) {
            activity.intensityStatusText.setText(activity.getString(R.string.adjustment_bar_low));
            activity.intensityCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            activity.deviceLink.getSessionManager().addCommand(activity.commandFactory.buildCommand((byte) 57, (byte) 1));
        } else if (label.equals(activity.getString(R.string.adjustment_bar_low))) {
            activity.intensityStatusText.setText(activity.getString(R.string.adjustment_bar_high));
            activity.intensityCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            activity.deviceLink.getSessionManager().addCommand(activity.commandFactory.buildCommand((byte) 57, (byte) 2));
        } else if (label.equals(activity.getString(R.string.adjustment_bar_high))) {
            activity.intensityStatusText.setText(activity.getString(R.string.adjustment_bar_off));
            // Only the Off step gets the grey capsule; Low and High both use the light blue one.
            activity.intensityCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            activity.deviceLink.getSessionManager().addCommand(activity.commandFactory.buildCommand((byte) 57, (byte) 0));
        }
        // These two lines run whatever the label held, so an unmatched label still sets the flag
        // and saves, even though nothing was sent.
        activity.intensityChanged = true;
        activity.saveByMode();
    }
}
