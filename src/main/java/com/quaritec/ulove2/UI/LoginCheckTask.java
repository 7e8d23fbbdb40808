package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.provider.Settings;
import android.widget.Toast;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;


/**
 * Login button handler that runs only when input validates and the email format is valid.
 */
class LoginCheckTask extends PressFeedbackTouchListener {

    final LoginActivity activity;

    LoginCheckTask(LoginActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }
    @Override
    public void onRelease() {
        if(activity.isInputValid()) {
            Timber.d("Checking login...", new Object[0]);
            if (activity.isEmailValid) {
                Timber.d("Email valid...", new Object[0]);
                // These request params go with the login call; device_type "2" and role_type are
                // sent as fixed values.
                activity.apiHelper.requestParams.put("email", activity.emailInput.getText().toString());
                activity.apiHelper.requestParams.put("password", activity.passwordInput.getText().toString());
                String deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                activity.apiHelper.requestParams.put("device_udid", deviceID);
                activity.apiHelper.requestParams.put("device_type", "2");
                activity.apiHelper.requestParams.put("role_type", "user_profile");
                activity.apiHelper.requestParams.put("lang", "en");
                activity.apiHelper.login(activity.emailInput.getText().toString(), activity.passwordInput.getText().toString());
                // Shows a loading overlay while the login request runs.
                activity.showLoading(activity.getString(R.string.logging_in), false);
            } else {
                // A bad email format shows a toast and sends no request.
                Toast.makeText(activity, activity.getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
