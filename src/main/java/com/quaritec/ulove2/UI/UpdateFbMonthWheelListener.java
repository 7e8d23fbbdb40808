/*
 * Records the month picked on the account update date wheel. When the month actually changes, it
 * marks a date as chosen and reloads the day list. tempFirst holds the last month seen, and the
 * first selection only seeds it. The wheel position is saved on every call.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class UpdateFbMonthWheelListener implements WheelView.OnWheelItemSelectedListener {
    final UpdateFbAccountActivity activity;
    UpdateFbMonthWheelListener(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        activity.selectedMonth = o.toString();
        if(activity.tempFirst.equals(""))
            activity.tempFirst =activity. selectedMonth;
        if(!activity.tempFirst.equals(activity.selectedMonth)){
            activity.hasDateSelected = true;
            activity.tempFirst = activity.selectedMonth;
            activity.dayWheel.setWheelData(activity.getDayOptions());
        }
        activity.monthSelection = activity.monthWheel.getCurrentPosition();
    }
}
