/*
 * Dialog button listener whose click only cancels the dialog, which closes it and fires any cancel
 * listener registered on it.
 */
package com.quaritec.ulove2.Utils;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseMassageActivity activity;

    DismissDialogListener(BaseMassageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
