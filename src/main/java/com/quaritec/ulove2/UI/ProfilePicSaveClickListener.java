/*
 * Saves a new profile picture from the image chooser when the profile is being edited and the
 * device has a camera. Camera permission is checked before storage permission. A missing
 * permission is requested instead of saving, and nothing is saved on that click. The chooser
 * dialog is dismissed on every path.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class ProfilePicSaveClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfilePicSaveClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.editing) {
            if (activity.hasCameraFeature()) {
                if (activity.checkCameraPermission()) {
                    if (activity.checkStoragePermission()) {
                        // The target path is set under the app's files directory as
                        // Profile/<userName>/profile_pic.jpeg. saveFile is given the buffer name
                        // profile_pic_buf.jpeg.
                        activity.profilePicPath = activity.getFilesDir() + "/Profile/" + activity.userName + "/profile_pic.jpeg";
                        activity.imageHelper.saveFile(activity.userName, "profile_pic_buf.jpeg");
                    } else {
                        activity.requestStoragePermission();
                    }
                } else {
                    activity.requestCameraPermission();
                }
            }
        }
        activity.imageChooserDialog.dismiss();
    }
}
