/*
 * Opens the image chooser for accounts whose stored login type is "normal", compared without
 * regard to case, but only once write storage permission is granted. Without permission a short
 * toast asks for it instead. Other login types do nothing.
 */
package com.quaritec.ulove2.UI;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.Utils.SharePref;

class StoragePermissionClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    StoragePermissionClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (SharePref.get_login_type(activity).equalsIgnoreCase("normal")) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                activity.imageChooserDialog.show();
            } else {
                Toast.makeText(activity, "Storage permission is required!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
