/*
 * Commits the wheel choice that ProfileWheelListener stored in tempPath and initialMuted to the
 * displayed text and the muted flag, then closes the dialog.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

/**
 * ProfileActivity內部使用之listener
 * 套用滾輪選擇的項目並關閉對話框
 */
class ProfileApplyClickListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfileApplyClickListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        profileActivity.binding.muteNotification.setText(profileActivity.tempPath);
        profileActivity.muted = profileActivity.initialMuted;
        profileActivity.notificationDialog.dismiss();
    }
}
