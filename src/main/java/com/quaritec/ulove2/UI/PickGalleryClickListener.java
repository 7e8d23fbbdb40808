package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery from the image chooser; ProfileActivity.onActivityResult takes the picked
 * picture as request 2.
 */
class PickGalleryClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    PickGalleryClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        activity.imageChooserDialog.dismiss();
    }
}
