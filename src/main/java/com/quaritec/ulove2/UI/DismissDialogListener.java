/*
 * Closes the birth-date dialog without writing emailValue, phoneValue or dobTv, so the date
 * confirmed earlier stays shown.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final UpdateFbAccountActivity activity;

    DismissDialogListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.dobDialog.dismiss();
    }
}
