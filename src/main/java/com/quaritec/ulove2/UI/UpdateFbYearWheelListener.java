/*
 * Records the year picked on the account update date wheel. tempLast holds the last year seen, and
 * the first selection only seeds it. When the year actually changes, a date is marked as chosen
 * and the day list is reloaded. The wheel then scrolls back to the saved daySelection and the
 * month list is reloaded.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class UpdateFbYearWheelListener implements WheelView.OnWheelItemSelectedListener {
    final UpdateFbAccountActivity activity;
    UpdateFbYearWheelListener(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position, Object o) {
        activity.selectedYear = o.toString();
        if(activity.tempLast.equals("")){
            activity.tempLast = activity.selectedYear;
        }
        if(!activity.tempLast.equals(activity.selectedYear)){
            activity.hasDateSelected = true;
            activity.tempLast = activity.selectedYear;
            // The day data is replaced before scrolling, so the saved position is applied to the
            // new list.
            activity.dayWheel.setWheelData(activity.getDayOptions());
            activity.dayWheel.smoothScrollToPosition(activity.daySelection);
            activity.monthWheel.setWheelData(activity.getMonthOptions());
        }
        activity.yearSelection = activity.yearWheel.getCurrentPosition();
    }
}
