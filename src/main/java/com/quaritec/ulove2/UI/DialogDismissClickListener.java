/*
 * Closes the date-of-birth picker dialog when its view is clicked, leaving the activity's picked
 * day, month and year as they are.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    DialogDismissClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dobDialog.dismiss();
    }
}
