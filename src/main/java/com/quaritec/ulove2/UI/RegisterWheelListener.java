/*
 * Wheel listener that records the chosen day on a RegisterActivity.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import com.wx.wheelview.widget.WheelView;


class RegisterWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;
    RegisterWheelListener(RegisterActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onItemSelected(int position, Object o) {
        Timber.d("Day ulove2: " + o.toString(), new Object[0]);

        // The item's text is kept as selectedDay, while dayIndex comes from the wheel's current
        // position rather than from the position argument.
        activity.selectedDay = o.toString();
        activity.dayIndex = activity.dayWheel.getCurrentPosition();
    }
}
