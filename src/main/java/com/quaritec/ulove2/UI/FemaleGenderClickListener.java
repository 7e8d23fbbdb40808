/*
 * Female row of the gender dialog that GenderDialogClickListener builds: writes the localized
 * female label into the profile's genderSpinner and dismisses that same dialog, which is passed in
 * here.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.view.View;

import com.quaritec.ulove2.R;

class FemaleGenderClickListener implements View.OnClickListener
{
    final GenderDialogClickListener owner;
    final Dialog dialog;

    FemaleGenderClickListener(GenderDialogClickListener owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.binding.genderSpinner.setText(R.string.female);
        dialog.dismiss();
    }
}
