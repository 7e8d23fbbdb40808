/*
 * Sends an edited profile to the server as a "facebook" profile update when the button is
 * released. The update runs only when there is an internet connection and the activity's input
 * check passes. Each text field of the form is copied into a new Profile. The email comes from the
 * activity's fbBundle rather than from the form. A spinner is shown before the api call, and the
 * logged-in flag is cleared before the request goes out.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class FbProfileUpdateAction extends PressFeedbackTouchListener {
    final UpdateFbAccountActivity activity;
    FbProfileUpdateAction(UpdateFbAccountActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }
    @Override
    public void onRelease(){
        // With no connection or failing inputs, nothing is built or sent and no spinner appears.
        if (activity.hasInternetConnection()) {
            if (activity.validateInputs()) {
                activity.showSpinnerDialog(activity.getString(R.string.updating_profile), false);
                Profile tempProfile = new Profile();
                tempProfile.setFirstName(activity.binding.firstnameEt.getText().toString());
                tempProfile.setLastName(activity.binding.lastnameEt.getText().toString());
                tempProfile.setPhoneCode(activity.binding.countryCodeTv.getText().toString());
                tempProfile.setPhoneNumber(activity.binding.phoneNumberEt.getText().toString());
                // The date of birth is sent as the text shown in the field, with no reformatting
                // here.
                tempProfile.setDateOfBirth(activity.binding.dobTv.getText().toString());
                // Gender is matched without regard to case. Non-empty text that is neither "male"
                // nor "female" sets no gender at all, which leaves Profile's own default. Empty
                // text sets "".
                if (activity.binding.genderTv.getText().length() > 0) {
                    if (activity.binding.genderTv.getText().toString().equalsIgnoreCase("male")) {
                        tempProfile.setGender("male");
                    } else if (activity.binding.genderTv.getText().toString().equalsIgnoreCase("female")) {
                        tempProfile.setGender("female");
                    }
                }
                else {
                    tempProfile.setGender("");
                }
                tempProfile.setEmail(activity.fbBundle.values.get("email"));
                SharePref.set_is_logged_in(activity, false);
                activity.api.updateProfile(tempProfile, "facebook");
            }

        }
    }
}
