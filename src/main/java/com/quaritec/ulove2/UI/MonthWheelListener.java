/*
 * Records the month picked on the registration month wheel and refills the day wheel when the
 * month differs from the previous pick. lastMonth starts empty, so the first selection only seeds
 * it and refills nothing. Later selections compare against it, set monthChanged and replace the
 * day wheel data with the list returned by showMuteNotification().
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import com.wx.wheelview.widget.WheelView;


class MonthWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;

    MonthWheelListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onItemSelected(int i, Object obj) {
        Timber.d("ulove2 Month : " + obj.toString(), new Object[0]);
        this.activity.selectedMonth = obj.toString();
        if (this.activity.lastMonth.equals("")) {
            RegisterActivity registerActivity = this.activity;
            registerActivity.lastMonth = registerActivity.selectedMonth;
        }
        // Rebuild the day list when the month changes
        if (!this.activity.lastMonth.equals(this.activity.selectedMonth)) {
            this.activity.monthChanged = true;
            RegisterActivity registerActivity2 = this.activity;
            registerActivity2.lastMonth = registerActivity2.selectedMonth;
            Timber.d("ulove2 Mchanged : " + String.valueOf(this.activity.monthChanged), new Object[0]);
            this.activity.dayWheel.setWheelData(this.activity.showMuteNotification());
        }
        RegisterActivity registerActivity3 = this.activity;
        // monthIndex comes from the wheel's current position rather than the callback's index
        // argument, and it is refreshed on every selection.
        registerActivity3.monthIndex = registerActivity3.monthWheel.getCurrentPosition();
    }
}
