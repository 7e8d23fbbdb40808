/*
 * Dialog button listener bound to a MassageAdjustmentActivity; its onClick body is empty, so
 * button presses run no code of their own.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

class MassageAdjustmentDialogClickListener implements DialogInterface.OnClickListener {
    final MassageAdjustmentActivity activity;
    MassageAdjustmentDialogClickListener(MassageAdjustmentActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
