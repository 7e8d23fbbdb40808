/*
 * Records the month picked on the profile date wheel and rebuilds the day list when the month
 * actually changes. The activity's phoneCode field holds the last month name seen.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class ProfileMonthWheelListener implements WheelView.OnWheelItemSelectedListener{
    final ProfileActivity activity;
    ProfileMonthWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        activity.selectedMonthName = o.toString();
        // The first selection seeds phoneCode, so the initial month does not count as a change.
        // Example: "" then "March" only seeds, and a later "April" differs, which marks the date
        // updated and reloads the days.
        if(activity.phoneCode.equals(""))
            activity.phoneCode = activity.selectedMonthName;
        // A changed month sets dobUpdated and rebuilds the day list.
        if(!activity.phoneCode.equals(activity.selectedMonthName)){
            activity.dobUpdated = true;
            activity.phoneCode = activity.selectedMonthName;
            activity.dayWheel.setWheelData(activity.getDayList());
        }
        // The position is saved on every call, changed or not.
        activity.selectedMonthIndex = activity.monthWheel.getCurrentPosition();
    }
}
