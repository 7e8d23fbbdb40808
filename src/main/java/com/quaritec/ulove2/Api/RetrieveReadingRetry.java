/*
 * Stores the paging values and date range of a reading request so it can be issued again after a
 * successful refresh; after a failed refresh it replaces the task with the login screen.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.CognitoSessionManager;

class RetrieveReadingRetry extends CognitoSessionManager {
    /**
     * param1 is stored as startDate and param2 as endDate, so callers must pass the start first;
     * swapped arguments produce a swapped range on retry.
     */
    RetrieveReadingRetry(ApiManager managerInstance, AppCompatActivity activity, int
            page, int pageSize, String param1, String param2) {
        super(activity);
        this.managerInstance = managerInstance;
        this.page = page;
        this.pageSize = pageSize;
        this.startDate = param1;
        this.endDate = param2;
    }

    ApiManager managerInstance;
    int page;
    int pageSize;
    String startDate;
    String endDate;

    /**
     * The redirect runs on managerInstance.activity, which must be non-null, since the
     * constructor's activity is only given to the superclass.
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
        managerInstance.repository.retrieveReading(page, pageSize, startDate, endDate);
    }
}
