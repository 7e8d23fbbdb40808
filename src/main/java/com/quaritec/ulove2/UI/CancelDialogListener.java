/*
 * Cancels the clicked dialog, which closes the push alert that PushAlertReceiver builds and passes
 * itself into.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PushAlertReceiver receiver;

    CancelDialogListener(PushAlertReceiver pushAlertReceiver) {
        this.receiver = pushAlertReceiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
