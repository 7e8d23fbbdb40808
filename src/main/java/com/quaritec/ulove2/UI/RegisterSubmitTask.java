/*
 * On release, the form is submitted only when the activity reports both a connection and valid
 * input. The form values are copied into the API client's tracker store, a spinner is shown, and
 * then selectProductNew is called, so the store is complete before the request starts.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.UserProfileStore;

/**
 * Press handler of the register button: with a connection and valid input it fills the API
 * client's profile store from the form and sends the registration.
 */
class RegisterSubmitTask extends PressFeedbackTouchListener {

    final RegisterActivity activity;

    RegisterSubmitTask(RegisterActivity activity, int feedbackID, int finishedBgOverlayID) {
        super(feedbackID, finishedBgOverlayID);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // The && stops early, so validateInput runs only while a connection is available.
        if (activity.hasInternetConnection() && activity.validateInput()) {
            String gender = activity.genderTv.getText().toString();
            UserProfileStore store = activity.apiClient.tracker;
            store.setField("email", activity.emailEt.getText().toString());
            store.setField("password", activity.passwordEt.getText().toString());
            // First and last name are joined with one space, so "Ana" and "Lee" become "Ana Lee",
            // and an empty last name leaves a trailing space.
            store.setField("name", activity.firstNameEt.getText().toString() + " " + activity.lastNameEt.getText().toString());
            store.setField("phone_number", activity.phoneNumberEt.getText().toString());
            store.setField("phone_code", activity.countryCodeTv.getText().toString());
            store.setField("date_of_birth", activity.dobValue);
            // The localised gender label is mapped to fixed English values, and any other text,
            // such as an unchosen label, is stored as an empty string.
            store.setField("gender", gender.equals(activity.getString(R.string.male)) ? "Male"
                    : gender.equals(activity.getString(R.string.female)) ? "Female" : "");
            store.setField("serial_number", activity.barcodeEt.getText().toString());
            activity.showSpinnerDialog(activity.getString(R.string.com_facebook_loading), false);
            activity.apiClient.selectProductNew();
        }
    }
}
