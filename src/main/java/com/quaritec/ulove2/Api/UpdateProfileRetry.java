/*
 * Keeps a profile and login type so a profile update can be resent after the superclass reports a
 * refresh success; on a refresh failure the user is sent back to the login screen instead.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.CognitoSessionManager;

class UpdateProfileRetry extends CognitoSessionManager {
    /**
     * The profile is kept by reference, so changes made to that object after construction are what
     * a retry sends.
     */
    UpdateProfileRetry(ApiManager managerInstance, AppCompatActivity activity, Profile originalProfile, String loginType) {
        super(activity);
        this.profile = originalProfile;
        this.managerInstance = managerInstance;
        this.loginType = loginType;
    }

    ApiManager managerInstance;
    Profile profile;
    String loginType;

    /**
     * Clearing the task and finishing managerInstance.activity leaves LoginOrRegisterActivity as
     * the only screen.
     */
    @Override
    public void onRefreshFailed() {
        Intent intent = new Intent(managerInstance.activity, LoginOrRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        managerInstance.activity.startActivity(intent);
        managerInstance.activity.finish();
    }

    @Override
    public void onRefreshSucceeded() {
        managerInstance.repository.updateProfile(profile, loginType);
    }
}
