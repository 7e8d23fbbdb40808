/*
 * Cancels the dialog whichever button is pressed, since the button index is ignored; cancel,
 * unlike dismiss, also runs the dialog's cancel listener.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

/**
 * HomeActivity內部使用之listener
 * 按下按鈕時取消對話框
 */
class HomeDialogCancelListener2 implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    HomeDialogCancelListener2(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
