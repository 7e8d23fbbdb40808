/*
 * Session callback carrying a full profile submission for ProgramDownloadManager. If the session
 * refresh fails, it sends the user to LoginOrRegisterActivity in a fresh task. If it succeeds, it
 * passes the stored type, token, flags and profile fields to ApiClient and sets the application's
 * isBleConnected flag.
 */
package com.quaritec.ulove2.Utils;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;


import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.raynet.globalPool;

class ProfileSubmitAction extends CognitoSessionManager {
    /**
     * All values are captured here and sent unchanged, the password included, once the refresh
     * succeeds.
     */
    ProfileSubmitAction(ProgramDownloadManager _host, AppCompatActivity activity, int _type, String _token, boolean _remember, boolean _notify, boolean _autoLogin,
                        String _email, String _password, String _firstName, String _lastName, String _phone, String _country, String _city) {
        super(activity);
        host = _host;
        type = _type;
        token = _token;
        remember = _remember;
        notify = _notify;
        autoLogin = _autoLogin;
        email = _email;
        password = _password;
        firstName = _firstName;
        lastName = _lastName;
        phone = _phone;
        country = _country;
        city = _city;
    }

    @Override
    public void onRefreshFailed() {
        Intent i = new Intent(host.activity, LoginOrRegisterActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so back cannot return to the profile
        // screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.activity.startActivity(i);
        host.activity.finish();
    }

    @Override
    public void onRefreshSucceeded() {
        // The argument order must match postPurchaseVerification: type, token, the three flags, then email,
        // password, first and last name, phone, country and city. The flag below is set only after
        // send returns.
        host.new ApiClient().postPurchaseVerification(type, token, remember, notify, autoLogin, email,
                password, firstName, lastName, phone, country, city);
        ((globalPool) host.activity.getApplicationContext()).isBleConnected = true;
    }

    final ProgramDownloadManager host;
    final int type;
    final String email, password, firstName, lastName, phone, country, city;
    final String token;
    final boolean remember;
    final boolean notify;
    final boolean autoLogin;
}
