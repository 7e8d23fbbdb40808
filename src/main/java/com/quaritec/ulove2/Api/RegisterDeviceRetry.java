/*
 * Holds a device token for a token registration call, which it repeats when the superclass reports
 * a refresh success, or else redirects to login on a refresh failure.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.CognitoSessionManager;

class RegisterDeviceRetry extends CognitoSessionManager {
    RegisterDeviceRetry(ApiManager managerInstance, AppCompatActivity activity, String token) {
        super(activity);
        this.managerInstance = managerInstance;
        this.token = token;
    }

    ApiManager managerInstance;
    String token;

    /**
     * Clears the task before starting LoginOrRegisterActivity so no earlier screen stays on the
     * back stack, then finishes managerInstance.activity.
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
        managerInstance.repository.registerDeviceToken(token);
    }
}
