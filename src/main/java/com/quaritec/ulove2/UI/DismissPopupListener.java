/*
 * Closes the phone-code dialog without copying selectedCode, so countryCodeTv and pendingValue
 * keep their earlier values.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class DismissPopupListener implements View.OnClickListener
{
    final UpdateFbAccountActivity activity;

    DismissPopupListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.phoneCodeDialog.dismiss();
    }
}
