/*
 * Closes OperationManualActivity when the dialog this listener is attached to is cancelled; that
 * activity sets it on its loading spinner.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

class ManualCancelListener implements DialogInterface.OnCancelListener {
    final OperationManualActivity activity;

    ManualCancelListener(OperationManualActivity operationManualActivity) {
        this.activity = operationManualActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
