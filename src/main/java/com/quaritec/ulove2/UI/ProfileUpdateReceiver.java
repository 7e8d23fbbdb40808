/*
 * Fills the profile screen from local broadcasts using two boolean extras, each false when absent.
 * One closes the spinner. The other copies names, phone, date of birth, gender and serial number
 * from the application's shared profile into the form. It then lets the activity refresh its
 * profile views and updates the analytics user properties.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

class ProfileUpdateReceiver extends BroadcastReceiver {
    final ProfileActivity activity;
    ProfileUpdateReceiver(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean dismiss = intent.getBooleanExtra("dismiss dialog", false);
        boolean updateProfile = intent.getBooleanExtra("update profile", false);
        if (dismiss) {
            activity.dismissSpinner();
        }
        if (updateProfile) {
            Profile up = ((globalPool) activity.getApplicationContext()).userProfile;
            activity.getBinding().firstNameEdittext.setText(up.getFirstName());
            activity.getBinding().lastNameEdittext.setText(up.getLastName());
            activity.getBinding().phoneNumberEdittext.setText(up.getPhoneNumber());
            activity.getBinding().spinnerCountryCode.setText(up.getPhoneCode());
            // The date field shows the profile's display form, while the activity keeps the stored
            // form in dateOfBirth. This matches the two strings the date picker builds.
            activity.getBinding().dobEdittext.setText(up.getDisplayUiDob());

            activity.dateOfBirth = up.getDateOfBirth();
            // Gender is compared without regard to case. "male" and "female" show the localized
            // label and set UserGender. Anything else shows a single space and leaves the property
            // unchanged.
            if (up.getGender().equalsIgnoreCase("male")) {
                activity.getBinding().genderSpinner.setText(activity.getString(R.string.male));
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "male");
            } else if (up.getGender().equalsIgnoreCase("female")) {
                activity.getBinding().genderSpinner.setText(activity.getString(R.string.female));
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "female");
            }
            else {
                activity.getBinding().genderSpinner.setText(" ");
            }
            activity.getBinding().serialNumber.setText(SharePref.get_serial_number(activity));

            // Views are refreshed only after every field has been written, so they see the new
            // values.
            activity.updateProfileViews();
            // The AgeGroup property is set only for a non-empty age group.
            if (up.getUserAgeGroup().length() > 0)
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("AgeGroup", up.getUserAgeGroup());
        }
    }
}
