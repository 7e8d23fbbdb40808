/*
 * Session callback used by ProgramDownloadManager. A failed refresh sends the user to
 * LoginOrRegisterActivity, and a successful one issues the ApiClient call with the app's system language
 * code.
 */
package com.quaritec.ulove2.Utils;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;


import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.raynet.globalPool;

class LoginRedirectSubmitAction extends CognitoSessionManager {
    LoginRedirectSubmitAction(ProgramDownloadManager _host, AppCompatActivity activity) {
        super(activity);
        host = _host;
    }

    @Override
    public void onRefreshFailed() {
        Intent i = new Intent(host.activity, LoginOrRegisterActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so back cannot return to screens
        // behind the login page.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.activity.startActivity(i);
        host.activity.finish();
    }

    @Override
    public void onRefreshSucceeded() {
        final String langCode = ((globalPool) host.activity.getApplicationContext()).getSystemLanguageCode();
        // fetchProgramList receives 1, 1, "ulove2" and the language code. host.new is needed because ApiClient
        // is an inner class of ProgramDownloadManager.
        host.new ApiClient().fetchProgramList(1, 1, "ulove2", langCode);
    }

    final ProgramDownloadManager host;
}
