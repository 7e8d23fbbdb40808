/*
 * Switches ProfileActivity between viewing and editing and uses editButton's text as the mode
 * flag. When the text reads cancel, onRelease throws away the edits: it calls updateProfileViews
 * and, if a profile is loaded, refills the name, birth date, gender, phone fields, notification
 * choice and, for normal logins, the picture from saved data. It then sets the button back to
 * edit_profile. Any other text calls enableEditing and relabels the button cancel, so the next
 * release reverts the form.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

class ProfileEditToggleAction extends PressFeedbackTouchListener
{
    final ProfileActivity profileActivity;

    ProfileEditToggleAction(ProfileActivity profileActivity, int touchDownColor, int touchLeaveColor)
    {
        super(touchDownColor, touchLeaveColor);
        this.profileActivity = profileActivity;
    }

    @Override
    public void onRelease()
    {
        if (profileActivity.binding.editButton.getText().toString().equals(profileActivity.getString(R.string.cancel)))
        {
            profileActivity.updateProfileViews();
            // With a null profile only updateProfileViews runs, and the button keeps its cancel
            // label.
            if (profileActivity.profile != null)
            {
                profileActivity.binding.firstNameEdittext.setText(profileActivity.profile.getFirstName());
                profileActivity.binding.lastNameEdittext.setText(profileActivity.profile.getLastName());
                profileActivity.binding.dobEdittext.setText(profileActivity.profile.getDisplayUiDob());

                // Gender comes from globalPool's userProfile, not from profile, and its value,
                // matched ignoring case, is written back into profile as "Male" or "Female". A
                // non-empty value that is neither leaves the spinner text unchanged, while an
                // empty value shows the gender placeholder.
                if (((globalPool)profileActivity.getApplicationContext()).userProfile.getGender().length() > 0)
                {
                    if (((globalPool)profileActivity.getApplicationContext()).userProfile.getGender().equalsIgnoreCase("male"))
                    {
                        profileActivity.profile.setGender("Male");
                        profileActivity.binding.genderSpinner.setText(profileActivity.getString(R.string.male));
                    }
                    else if (((globalPool)profileActivity.getApplicationContext()).userProfile.getGender().equalsIgnoreCase("female"))
                    {
                        profileActivity.profile.setGender("Female");
                        profileActivity.binding.genderSpinner.setText(profileActivity.getString(R.string.female));
                    }
                }
                else
                {
                    profileActivity.binding.genderSpinner.setText(profileActivity.getString(R.string.gender));
                }

                profileActivity.binding.phoneNumberEdittext.setText(profileActivity.profile.getPhoneNumber());
                profileActivity.binding.spinnerCountryCode.setText(profileActivity.profile.getPhoneCode());

                profileActivity.binding.changePhotoButton.setVisibility(View.INVISIBLE);
                profileActivity.binding.editButton.setText(profileActivity.getString(R.string.edit_profile));

                // The picture is reloaded only when the login type is "normal", compared ignoring
                // case.
                if (SharePref.get_login_type(profileActivity).equalsIgnoreCase("normal"))
                    profileActivity.loadProfilePicture(false);

                // muted is read again from SharePref, which drops any unsaved toggle so the label
                // matches the stored choice.
                profileActivity.muted = SharePref.get_mute_notification(profileActivity);
                if (profileActivity.muted)
                {
                    profileActivity.binding.muteNotification.setText(profileActivity.getString(R.string.mute_notification_opt_no));
                }
                else
                {
                    profileActivity.binding.muteNotification.setText(profileActivity.getString(R.string.mute_notification_opt_yes));
                }
            }
        }
        else
        {
            profileActivity.enableEditing();
            profileActivity.binding.editButton.setText(profileActivity.getString(R.string.cancel));
        }
    }
}
