/*
 * Records the day picked on the profile date wheel. It keeps the item's text in defaultDay, which
 * the confirm listener pads and formats. It keeps the wheel position in selectedDayIndex, which
 * the year listener uses to scroll back after rebuilding the days.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

import logging.core.AppLog;

class ProfileDayWheelListener implements WheelView.OnWheelItemSelectedListener{
    final ProfileActivity activity;
    ProfileDayWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        AppLog.log("Day ulove2: " + o.toString());
        activity.defaultDay = o.toString();
        activity.selectedDayIndex = activity.dayWheel.getCurrentPosition();
    }
}
