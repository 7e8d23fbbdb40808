/*
 * Stores the wheel's current row in UpdateFbAccountActivity.selectedCode as "+" plus the text
 * after the first plus sign; for example, "Singapore +65" becomes "+65".
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class PhoneCodeSelectListener implements WheelView.OnWheelItemSelectedListener
{
    final UpdateFbAccountActivity activity;

    PhoneCodeSelectListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int i, Object o)
    {
        activity.selectedCode = "+" + o.toString().split("\\+")[1];
    }
}
