/*
 * Turns the day, month and year chosen in UpdateFbAccountActivity's birth-date dialog into two
 * zero-padded date strings and shows one of them. On confirm it closes dobDialog and looks up the
 * month number in monthIndices with selectedMonth. It then writes a day/month/year string to
 * emailValue and a year-month-day string to phoneValue, and dobTv displays phoneValue.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class BirthDateConfirmListener implements View.OnClickListener
{
    final UpdateFbAccountActivity activity ;

    BirthDateConfirmListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.dobDialog.dismiss();

        // A quotient of 0 means a one-digit month, which gets a leading 0. For example, month 3,
        // day "5" and year "1990" give "05/03/1990" and "1990-03-05", while month 11 and day "21"
        // give "21/11/1990" and "1990-11-21".
        if ((activity.monthIndices.get(activity.selectedMonth) / 10) == 0)
        {
            // The day is padded by the length of its text, separately from the month, so a day
            // held as "05" is left as it is.
            if (activity.selectedDay.length() == 1)
            {
                activity.emailValue = "0" + activity.selectedDay + "/0" + activity.monthIndices.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
                activity.phoneValue = activity.selectedYear + "-0" + activity.monthIndices.get(activity.selectedMonth).toString() + "-0" + activity.selectedDay;
            }
            else
            {
                activity.emailValue = activity.selectedDay + "/0" + activity.monthIndices.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
                activity.phoneValue = activity.selectedYear + "-0" + activity.monthIndices.get(activity.selectedMonth).toString() + "-" + activity.selectedDay;
            }

            activity.binding.dobTv.setText(activity.phoneValue);
        }
        else
        {
            if (activity.selectedDay.length() == 1)
            {
                activity.emailValue = "0" + activity.selectedDay + "/" + activity.monthIndices.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
                activity.phoneValue = activity.selectedYear + "-" + activity.monthIndices.get(activity.selectedMonth).toString() + "-0" + activity.selectedDay;
            }
            else
            {
                activity.emailValue = activity.selectedDay + "/" + activity.monthIndices.get(activity.selectedMonth).toString() + "/" + activity.selectedYear;
                activity.phoneValue = activity.selectedYear + "-" + activity.monthIndices.get(activity.selectedMonth).toString() + "-" + activity.selectedDay;
            }

            activity.binding.dobTv.setText(activity.phoneValue);
        }
    }
}
