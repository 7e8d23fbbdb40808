/*
 * Updates the home screen from local broadcasts using three independent boolean extras, each false
 * when absent. One intent can close the loading dialog, refresh the user name and analytics
 * properties from the shared profile, and switch the mic icon to off. All of these can happen
 * together. Profile data is read from the application's shared globalPool profile, not from the
 * intent.
 */
package com.quaritec.ulove2.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

class HomeStatusReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    HomeStatusReceiver(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean dismiss = intent.getBooleanExtra("dismiss dialog", false);
        boolean updateProfile = intent.getBooleanExtra("update profile", false);
        boolean muteMic = intent.getBooleanExtra("mute_mic",false);
        if (dismiss) {
            activity.loadingDialog.dismiss();
        }
        if (updateProfile) {
            activity.setUserName(((globalPool) activity.getApplicationContext()).userProfile.getFirstName());
            Profile up = ((globalPool) activity.getApplicationContext()).userProfile;
            // Gender is compared without regard to case. Values other than "male" or "female"
            // leave the UserGender property unchanged.
            if (up.getGender().equalsIgnoreCase("male"))
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "male");
            else if (up.getGender().equalsIgnoreCase("female"))
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "female");
            // The AgeGroup property is set only when the age group text is non-empty.
            if(up.getUserAgeGroup().length()>0)
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("AgeGroup", up.getUserAgeGroup());
        }
        if(muteMic){
            activity.voiceSelectionIcon.setImageDrawable(activity.getDrawable(R.drawable.mic_icon_off));
            // The mute alert appears only while the stored mute-notification preference is false.
            // The icon changes in every case.
            if(!SharePref.get_mute_notification(activity))
                activity.showMuteAlertDialog();
        }
    }
}
