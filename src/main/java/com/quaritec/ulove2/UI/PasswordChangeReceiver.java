package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.R;


/**
 * Handles the change-password result broadcast. On success it opens ResponsePageActivity with the
 * success message and finishes the password screen. Any other result is only logged.
 */
class PasswordChangeReceiver extends BroadcastReceiver {

    final ChangePasswordActivity activity;

    PasswordChangeReceiver (ChangePasswordActivity activity) {
        this.activity=  activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] result = intent.getStringArrayExtra("change password");
        // The array must hold at least two entries when its first is "valid", because the second
        // is read next. A missing extra is ignored.
        if (result != null && "valid".equals(result[0])) {
            if ("success".equals(result[1])) {
                Timber.d("Change Password OK!!!", new Object[0]);
                Intent newIntent = new Intent(activity.activityContext, ResponsePageActivity.class);
                newIntent.putExtra("response message", activity.getString(R.string.password_change_success));
                activity.startActivity(newIntent);
                activity.finish();
            }
            else {
                Timber.d("Change Password not OK!!!", new Object[0]);
            }
        }
    }
}
