/*
 * Records the day picked on the account update date wheel. It keeps the item's text in selectedDay
 * and its position in daySelection, which the year listener uses to scroll back after the days are
 * rebuilt.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class UpdateFbWheelSelectListener implements WheelView.OnWheelItemSelectedListener {
    final UpdateFbAccountActivity activity;
    UpdateFbWheelSelectListener(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        activity.selectedDay = o.toString();
        activity.daySelection = activity.dayWheel.getCurrentPosition();
    }
}
