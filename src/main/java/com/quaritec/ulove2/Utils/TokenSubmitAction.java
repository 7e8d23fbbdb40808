/*
 * Session callback for ProgramDownloadManager. After a successful refresh it sends a type and
 * token through ApiClient; when the refresh fails it returns the user to LoginOrRegisterActivity in
 * a cleared task.
 */
package com.quaritec.ulove2.Utils;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;


import com.quaritec.ulove2.UI.LoginOrRegisterActivity;

class TokenSubmitAction extends CognitoSessionManager {
    TokenSubmitAction(ProgramDownloadManager _host, AppCompatActivity activity, int _type, String _token) {
        super(activity);
        host = _host;
        type = _type;
        token = _token;
    }

    @Override
    public void onRefreshFailed() {
        Intent i = new Intent(host.activity, LoginOrRegisterActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.activity.startActivity(i);
        host.activity.finish();
    }

    @Override
    public void onRefreshSucceeded() {
        // Both values were fixed at construction.
        host.new ApiClient().fetchPurchases(type, token);
    }

    final ProgramDownloadManager host;
    final int type;
    final String token;
}
