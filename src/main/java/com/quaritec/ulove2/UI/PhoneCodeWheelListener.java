/*
 * Parses the row the same way for ProfileActivity.selectedCountryCode; for example, "Japan +81"
 * gives "+81", and a row with no "+" throws ArrayIndexOutOfBoundsException.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

class PhoneCodeWheelListener implements WheelView.OnWheelItemSelectedListener
{
    final PhoneCodeDialogClickListener owner;

    PhoneCodeWheelListener(PhoneCodeDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int i, Object o)
    {
        owner.activity.selectedCountryCode = "+" + o.toString().split("\\+")[1];
    }
}
