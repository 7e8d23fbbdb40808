/*
 * Male row of the gender dialog from GenderDialogClickListener2: writes the localized male label
 * into owner.activity's genderTv, then dismisses the dialog handed in along with the owner.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.view.View;

import com.quaritec.ulove2.R;

class MaleHistoryGenderListener implements View.OnClickListener
{
    final GenderDialogClickListener2 owner;
    final Dialog dialog;

    MaleHistoryGenderListener(GenderDialogClickListener2 owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.binding.genderTv.setText(R.string.male);
        dialog.dismiss();
    }
}
