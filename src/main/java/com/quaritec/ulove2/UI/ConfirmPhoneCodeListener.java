/*
 * Confirms the code picked in UpdateFbAccountActivity's phone-code dialog. It copies selectedCode,
 * which PhoneCodeSelectListener updates as the wheel moves, into countryCodeTv and pendingValue,
 * then closes phoneCodeDialog.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class ConfirmPhoneCodeListener implements View.OnClickListener
{
    final UpdateFbAccountActivity activity;

    ConfirmPhoneCodeListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.binding.countryCodeTv.setText(activity.selectedCode);

        activity.pendingValue = activity.selectedCode;

        activity.phoneCodeDialog.dismiss();
    }
}
