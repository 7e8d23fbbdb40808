/*
 * Cancel button of ProfileActivity's phone-code sheet: dismisses loadingDialog without updating
 * spinnerCountryCode, though selectedCountryCode keeps any change made on the wheel.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class PhoneCodeCancelListener implements View.OnClickListener
{
    final PhoneCodeDialogClickListener owner;

    PhoneCodeCancelListener(PhoneCodeDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.loadingDialog.dismiss();
    }
}
