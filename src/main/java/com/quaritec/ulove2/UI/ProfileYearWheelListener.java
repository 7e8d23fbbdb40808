/*
 * Records the year picked on the profile date wheel and rebuilds the day and month lists when the
 * year actually changes. The activity's countryCode field holds the last year seen, and the first
 * selection only seeds it.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class ProfileYearWheelListener implements WheelView.OnWheelItemSelectedListener {
    final ProfileActivity activity;
    ProfileYearWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        activity.selectedYear = o.toString();
        if(activity.countryCode.equals(""))
            activity.countryCode = activity.selectedYear;
        // A changed year sets dobUpdated, rebuilds the day and month lists and restores the
        // day position.
        if(!activity.countryCode.equals(activity.selectedYear)){
            activity.dobUpdated = true;
            activity.countryCode = activity.selectedYear;
            // The day data is replaced before scrolling, so the saved selectedDayIndex is applied
            // to the new list. If the list is shorter, that index may point past its end.
            activity.dayWheel.setWheelData(activity.getDayList());
            activity.dayWheel.smoothScrollToPosition(activity.selectedDayIndex);
            activity.monthWheel.setWheelData(activity.getMonthList());
        }
        // The position is saved on every call, changed or not.
        activity.selectedYearIndex = activity.yearWheel.getCurrentPosition();
    }
}
