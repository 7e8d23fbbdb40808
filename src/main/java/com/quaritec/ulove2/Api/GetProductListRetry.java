/*
 * Captures the paging and filter arguments of a product-list request. After a refresh success it
 * repeats the request with them, and after a failure it restarts the user at the login screen.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.CognitoSessionManager;

class GetProductListRetry extends CognitoSessionManager {
    GetProductListRetry(ApiManager managerInstance, AppCompatActivity activity, int page, int pageSize, String filter) {
        super(activity);
        this.managerInstance = managerInstance;
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    ApiManager managerInstance;
    int page;
    int pageSize;
    String filter;

    /**
     * The redirect uses managerInstance.activity, not the constructor's activity, which is handed
     * only to the superclass.
     */
    @Override
    public void onRefreshFailed() {
        Intent intent = new Intent(managerInstance.activity, LoginOrRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        managerInstance.activity.startActivity(intent);
        managerInstance.activity.finish();
    }

    /**
     * Passes page, pageSize and filter in that order, exactly as they were stored.
     */
    @Override
    public void onRefreshSucceeded() {
        managerInstance.repository.getProductList(page, pageSize, filter);
    }
}
