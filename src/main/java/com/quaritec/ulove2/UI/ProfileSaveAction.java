/*
 * Save action for ProfileActivity's form. While editButton shows edit_profile the form is not in
 * edit mode, and a release just finishes the activity. Otherwise it saves only if validateFields
 * and hasInternetConnection both pass. It then stores the mute choice and the profile image, sends
 * a new Profile built from the form to apiClient.updateProfile, and shows a progress spinner.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;

class ProfileSaveAction extends PressFeedbackTouchListener
{
    final ProfileActivity profileActivity;

    ProfileSaveAction(ProfileActivity profileActivity, int touchDownColor, int touchLeaveColor)
    {
        super(touchDownColor, touchLeaveColor);
        this.profileActivity = profileActivity;
    }

    @Override
    public void onRelease()
    {
        if (profileActivity.binding.editButton.getText().toString().equals(profileActivity.getString(R.string.edit_profile)))
        {
            profileActivity.finish();
        } else if (profileActivity.validateFields())
        {
            if (profileActivity.hasInternetConnection())
            {
                SharePref.set_mute_notification(profileActivity, profileActivity.muted);

                profileActivity.imageHelper.saveImage(profileActivity.profilePicPath, profileActivity.profilePicBufPath);

                // The profile is built fresh from the form, with the birth date taken from the
                // activity's dateOfBirth field and the email from SharePref rather than from a
                // form field.
                Profile updatedProfile = new Profile();
                updatedProfile.setFirstName(profileActivity.binding.firstNameEdittext.getText().toString());
                updatedProfile.setLastName(profileActivity.binding.lastNameEdittext.getText().toString());
                updatedProfile.setPhoneCode(profileActivity.binding.spinnerCountryCode.getText().toString());
                updatedProfile.setPhoneNumber(profileActivity.binding.phoneNumberEdittext.getText().toString());
                updatedProfile.setDateOfBirth(profileActivity.dateOfBirth);
                updatedProfile.setEmail(SharePref.getUserEmail(profileActivity));

                // Gender is set only when the spinner text matches the localized male or female
                // label; the placeholder text leaves it unset on the new Profile.
                if (profileActivity.binding.genderSpinner.getText().toString().equals(profileActivity.getString(R.string.male)))
                {
                    updatedProfile.setGender("Male");
                } else if (profileActivity.binding.genderSpinner.getText().toString().equals(profileActivity.getString(R.string.female)))
                {
                    updatedProfile.setGender("Female");
                }

                profileActivity.apiClient.updateProfile(updatedProfile, SharePref.get_login_type(profileActivity));
                profileActivity.showSpinnerDialog(profileActivity.getString(R.string.updating_profile), false);
            }
        }
    }
}
