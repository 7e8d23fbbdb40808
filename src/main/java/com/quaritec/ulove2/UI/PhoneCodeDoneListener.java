/*
 * Done button of ProfileActivity's phone-code sheet: writes selectedCountryCode, as
 * PhoneCodeWheelListener last set it, into spinnerCountryCode and dismisses loadingDialog.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class PhoneCodeDoneListener implements View.OnClickListener
{
    final PhoneCodeDialogClickListener owner;

    PhoneCodeDoneListener(PhoneCodeDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.binding.spinnerCountryCode.setText(owner.activity.selectedCountryCode);
        owner.activity.loadingDialog.dismiss();
    }
}
