/*
 * Closes the dialog without copying tempPath or initialMuted, so the shown text and muted keep
 * their earlier values.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

/**
 * ProfileActivity內部使用之listener
 * 用以關閉選擇對話框
 */
class ProfileDismissClickListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfileDismissClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        profileActivity.notificationDialog.dismiss();
    }
}
