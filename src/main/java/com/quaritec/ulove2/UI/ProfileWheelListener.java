/*
 * Stores each wheel selection for ProfileApplyClickListener to apply later: the item text goes to
 * tempPath, and index 0 means not muted.
 */
package com.quaritec.ulove2.UI;

import com.wx.wheelview.widget.WheelView;

/**
 * ProfileActivity內部使用之listener
 * 記錄滾輪目前的項目與位置
 */
class ProfileWheelListener implements WheelView.OnWheelItemSelectedListener {
    final ProfileActivity profileActivity;

    ProfileWheelListener(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onItemSelected(int i, Object o) {
        profileActivity.tempPath = o.toString();
        // Any index other than 0 sets initialMuted; for example, index 2 gives true.
        if (i==0) {
            profileActivity.initialMuted = false;
        } else {
            profileActivity.initialMuted = true;
        }
    }
}
