/*
 * Turns the day, month and year picked on the RegisterActivity wheels into two date strings when
 * the date dialog's Done button is clicked. It reads selectedDay, selectedMonth and selectedYear
 * and maps the month name to its number through monthIndexMap. It writes the results back into the
 * activity's dob and dobValue fields, then shows dob in dobTv.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.view.View;


class DobDoneClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    DobDoneClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        Timber.d("ulove2 Done " + this.activity.dob, new Object[0]);
        this.activity.dobDialog.dismiss();
        // Builds dd/MM/yyyy for display and yyyy-MM-dd, zero-padding single-digit day and month
        if (this.activity.monthIndexMap.get(this.activity.selectedMonth).intValue() / 10 != 0) {
            // The day arrives as a string, so padding depends on its length: "7" gets a leading
            // zero and "17" is used unchanged.
            if (this.activity.selectedDay.length() == 1) {
                this.activity.dob = "0" + this.activity.selectedDay + "/" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + this.activity.selectedYear;
                this.activity.dobValue = this.activity.selectedYear + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-0" + this.activity.selectedDay;
            } else {
                this.activity.dob = this.activity.selectedDay + "/" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + this.activity.selectedYear;
                this.activity.dobValue = this.activity.selectedYear + "-" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-" + this.activity.selectedDay;
            }
            this.activity.dobTv.setText(this.activity.dob);
        } else if (this.activity.selectedDay.length() == 1) {
            this.activity.dob = "0" + this.activity.selectedDay + "/0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + this.activity.selectedYear;
            this.activity.dobValue = this.activity.selectedYear + "-0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-0" + this.activity.selectedDay;
            this.activity.dobTv.setText(this.activity.dob);
        } else {
            this.activity.dob = this.activity.selectedDay + "/0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "/" + this.activity.selectedYear;
            this.activity.dobValue = this.activity.selectedYear + "-0" + this.activity.monthIndexMap.get(this.activity.selectedMonth).toString() + "-" + this.activity.selectedDay;
            this.activity.dobTv.setText(this.activity.dob);
        }
        Timber.d("ulove2 Final DOB " + this.activity.dob + " " + this.activity.dobValue, new Object[0]);
    }
}
