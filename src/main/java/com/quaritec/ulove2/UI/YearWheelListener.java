/*
 * Records the year picked on the registration year wheel. When it differs from lastYear, it sets
 * yearChanged and refills both the day and month wheels. As with the month wheel, an empty
 * lastYear is seeded by the first pick, so that pick refills nothing.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import com.wx.wheelview.widget.WheelView;


class YearWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;

    YearWheelListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onItemSelected(int i, Object obj) {
        Timber.d("ulove2 Year : " + obj.toString(), new Object[0]);
        this.activity.selectedYear = obj.toString();
        if (this.activity.lastYear.equals("")) {
            RegisterActivity registerActivity = this.activity;
            registerActivity.lastYear = registerActivity.selectedYear;
        }
        // Rebuild the day and month lists when the year changes
        if (!this.activity.lastYear.equals(this.activity.selectedYear)) {
            this.activity.yearChanged = true;
            RegisterActivity registerActivity2 = this.activity;
            registerActivity2.lastYear = registerActivity2.selectedYear;
            Timber.d("ulove2 Ychanged : " + String.valueOf(this.activity.yearChanged), new Object[0]);
            this.activity.dayWheel.setWheelData(this.activity.showMuteNotification());
            // After the day list is replaced, the wheel scrolls to the stored dayIndex position in
            // the new list.
            this.activity.dayWheel.smoothScrollToPosition(this.activity.dayIndex);
            this.activity.monthWheel.setWheelData(this.activity.showNoInternetDialog());
        }
        RegisterActivity registerActivity3 = this.activity;
        // yearIndex follows the wheel's current position and is updated on every selection.
        registerActivity3.yearIndex = registerActivity3.yearWheel.getCurrentPosition();
    }
}
