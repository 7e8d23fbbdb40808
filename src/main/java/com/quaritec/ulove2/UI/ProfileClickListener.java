/*
 * Prepares the profile's date-of-birth dialog with setupDobDialog and then shows it, on every
 * click.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setupDobDialog();
        this.activity.dobDialog.show();
    }
}
