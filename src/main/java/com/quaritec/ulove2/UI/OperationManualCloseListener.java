/*
 * Click listener that closes the OperationManualActivity it was created with.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class OperationManualCloseListener implements View.OnClickListener {
    final OperationManualActivity activity;
    OperationManualCloseListener(OperationManualActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
