package com.quaritec.ulove2.Api;

import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.CognitoSessionManager;

import app.ui.ids.data.a_2;

class AddProductRetry extends CognitoSessionManager {
    AddProductRetry(ApiManager managerInstance, androidx.appcompat.app.o activity, int appId, String languageCode, a_2 product ) {
        super(activity);
        this.managerInstance = managerInstance;
        this.product = product;
        this.appId = appId;
        this.languageCode = languageCode;
    }

    ApiManager managerInstance;
    a_2 product;
    int appId;
    String languageCode;

    @Override
    public void onRefreshFailed() {
        Intent intent = new Intent(managerInstance.activity, LoginOrRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        managerInstance.activity.startActivity(intent);
        managerInstance.activity.finish();
    }

    @Override
    public void onRefreshSucceeded() {
        managerInstance.repository.addProduct(appId, languageCode, product);
    }
}
