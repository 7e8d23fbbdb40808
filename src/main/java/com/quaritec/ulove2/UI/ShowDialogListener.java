/*
 * Opens UpdateFbAccountActivity's birth-date dialog; showDobPicker runs first, so its setup is
 * finished before dobDialog appears.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class ShowDialogListener implements View.OnClickListener
{
    final UpdateFbAccountActivity activity;

    ShowDialogListener(UpdateFbAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDobPicker();
        activity.dobDialog.show();
    }
}
