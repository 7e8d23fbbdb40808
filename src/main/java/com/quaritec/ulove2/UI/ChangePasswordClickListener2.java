/*
 * Opens the change-password screen from the profile screen when its view is clicked.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.view.View;

class ChangePasswordClickListener2 implements View.OnClickListener {
    final ProfileActivity activity;

    ChangePasswordClickListener2(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        Intent ci = new Intent(this.activity, ChangePasswordActivity.class);
        // The otp extra is always put, here as an empty string, so the started screen finds the
        // key present.
        ci.putExtra("otp", "");
        this.activity.startActivity(ci);
    }
}
