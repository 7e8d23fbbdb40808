/*
 * Turns the day, month and year picked on the activity's wheels into two date strings when the
 * picker is confirmed. The display form is day/month/year and the stored form is year-month-day,
 * and both pad a one-digit day or month with a leading zero. The display form is shown in the
 * activity's date field. Day, year and month name come from the wheel listeners, and the month
 * name becomes a number through the activity's monthIndexMap.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import logging.core.AppLog;

class DobPickerConfirmListener implements View.OnClickListener {
   final ProfileActivity activity;
    DobPickerConfirmListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes before the strings are built.
        activity.dobDialog.dismiss();
        // Integer division by 10 gives 0 only for months 1 to 9, and those months get a "0"
        // prefix. Example: day "5", March (3), year "1990" gives "05/03/1990" and "1990-03-05".
        if ((activity.monthIndexMap.get(activity.selectedMonthName) / 10) == 0) {
            // Padding the day depends on its text length, not its value, so "5" becomes "05" while
            // "12" stays as it is.
            if (activity.defaultDay.length() == 1) {
                activity.displayUiDob = "0" + activity.defaultDay + "/0" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "/" + activity.selectedYear;
                activity.dateOfBirth = activity.selectedYear + "-0" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "-0" + activity.defaultDay;
            } else {
                activity.displayUiDob = activity.defaultDay + "/0" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "/" + activity.selectedYear;
                activity.dateOfBirth = activity.selectedYear + "-0" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "-" + activity.defaultDay;
            }

            activity.binding.dobEdittext.setText(activity.displayUiDob);

        } else {
            // Months 10 to 12 need no padding. Example: day "12", month 11, year "1990" gives
            // "12/11/1990" and "1990-11-12".
            if (activity.defaultDay.length() == 1) {
                activity.displayUiDob = "0" + activity.defaultDay + "/" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "/" + activity.selectedYear;
                activity.dateOfBirth = activity.selectedYear + "-" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "-0" + activity.defaultDay;
            } else {
                activity.displayUiDob = activity.defaultDay + "/" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "/" + activity.selectedYear;
                activity.dateOfBirth = activity.selectedYear + "-" + activity.monthIndexMap.get(activity.selectedMonthName).toString() + "-" + activity.defaultDay;
            }

            activity.binding.dobEdittext.setText(activity.displayUiDob);
        }
        AppLog.log("ulove2 Final DOB" + activity.displayUiDob + " " + activity.dateOfBirth);
    }
}
