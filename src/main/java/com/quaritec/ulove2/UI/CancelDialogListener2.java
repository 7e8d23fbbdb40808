/*
 * Handles the OK button of the push-message alert that FirebasePushReceiver builds by cancelling
 * that alert's dialog.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener
{
    final FirebasePushReceiver receiver;

    CancelDialogListener2(FirebasePushReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
