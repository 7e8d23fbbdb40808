/*
 * Forwards every click on its view to the held EnterOtpActivity's togglePasswordVisibility.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class OtpClickListener implements View.OnClickListener {

    final EnterOtpActivity activity;

    OtpClickListener(EnterOtpActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.togglePasswordVisibility();
    }
}
