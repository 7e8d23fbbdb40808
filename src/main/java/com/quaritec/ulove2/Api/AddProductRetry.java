/*
 * Keeps the arguments of an add-product request. When the superclass reports a successful refresh
 * it repeats that request, and when it reports a failed refresh it sends the user to the login
 * screen.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.ids.data.DeviceRecord;
import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.CognitoSessionManager;


class AddProductRetry extends CognitoSessionManager {
    AddProductRetry(ApiManager managerInstance, AppCompatActivity activity, int appId, String languageCode, DeviceRecord product ) {
        super(activity);
        this.managerInstance = managerInstance;
        this.product = product;
        this.appId = appId;
        this.languageCode = languageCode;
    }

    ApiManager managerInstance;
    DeviceRecord product;
    int appId;
    String languageCode;

    /**
     * Starts LoginOrRegisterActivity with NEW_TASK and CLEAR_TASK, which empties the task so back
     * cannot return here. It then finishes managerInstance.activity; the activity passed to the
     * constructor goes only to the superclass.
     */
    @Override
    public void onRefreshFailed() {
        Intent intent = new Intent(managerInstance.activity, LoginOrRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        managerInstance.activity.startActivity(intent);
        managerInstance.activity.finish();
    }

    /**
     * Replays the call with the appId, languageCode and product captured at construction.
     */
    @Override
    public void onRefreshSucceeded() {
        managerInstance.repository.addProduct(appId, languageCode, product);
    }
}
