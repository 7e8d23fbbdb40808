/*
 * Cancels the dialog when its button is pressed. cancel() also runs any cancel listener set on the
 * dialog, then closes it.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

// button click listener
class HomeCancelDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    HomeCancelDialogListener(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
