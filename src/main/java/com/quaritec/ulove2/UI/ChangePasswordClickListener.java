/*
 * Forwards every click on the view it is attached to into the change password activity's
 * no-internet dialog.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordActivity changePasswordActivity;
    ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity){
        this.changePasswordActivity=changePasswordActivity;
    }
    @Override
    public void onClick(View view) {
        changePasswordActivity.showNoInternetDialog();
    }
}
