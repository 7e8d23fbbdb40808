package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.provider.Settings;
import android.widget.Toast;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;


/**
 * On release, starts an email and password login when the device is online. It first copies the
 * form values, the device's ANDROID_ID and fixed role and language values into the api manager's
 * tracker, then calls login and shows a spinner.
 */
class LoginCheckTask extends PressFeedbackTouchListener {

    final LoginActivity activity;

    LoginCheckTask(LoginActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }
    @Override
    public void onRelease() {
        // With no connection the release does nothing here.
        if(activity.hasInternetConnection()) {
            Timber.d("Checking login...", new Object[0]);
            // The login runs only when isLocked is true; otherwise the email-format message is
            // shown and nothing is sent.
            if (activity.isLocked) {
                Timber.d("Email valid...", new Object[0]);
                activity.apiManager.tracker.setField("email", activity.emailField.getText().toString());
                activity.apiManager.tracker.setField("password", activity.passwordField.getText().toString());
                String deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                activity.apiManager.tracker.setField("device_udid", deviceID);
                activity.apiManager.tracker.setField("device_type", "2");
                activity.apiManager.tracker.setField("role_type", "user_profile");
                activity.apiManager.tracker.setField("lang", "en");
                // The spinner is opened after login is called and cannot be cancelled by the user.
                activity.apiManager.login(activity.emailField.getText().toString(), activity.passwordField.getText().toString());
                activity.showSpinnerDialog(activity.getString(R.string.logging_in), false);
            } else {
                Toast.makeText(activity, activity.getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
