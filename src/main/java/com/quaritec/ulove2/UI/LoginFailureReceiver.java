/*
 * Reacts to login broadcasts for LoginActivity with three independent checks, and all three can
 * fire on one intent. They dismiss the spinner, open the failure page, or hand Facebook account
 * data to UpdateFbAccountActivity and close the login screen.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.FbAccountBundle;
import com.quaritec.ulove2.Utils.SharePref;


/**
 * LoginActivity內部使用的broadcast receiver
 * 依廣播內容關閉對話框、顯示登入失敗頁面，
 * 或帶著Facebook帳號資料開啟UpdateFbAccountActivity
 */
class LoginFailureReceiver extends BroadcastReceiver {
    final LoginActivity loginActivity;

    LoginFailureReceiver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean fromCheckConnect = intent.getBooleanExtra("dismiss dialog", false);
        // Defaults to true, so a broadcast without "login ok" never opens the failure page.
        boolean loginSuccess = intent.getBooleanExtra("login ok", true);
        final String[] fbData = intent.getStringArrayExtra("start updateFbAccount");

        if (fromCheckConnect) {
            loginActivity.dismissSpinner();
        }

        if (!loginSuccess) {
            Timber.d("Login failed!!!");
            Intent failIntent = new Intent(loginActivity.context, FailurePageActivity.class);
            failIntent.putExtra("failure message",
                    loginActivity.getString(R.string.login_fail));
            loginActivity.context.startActivity(failIntent);
        }

        // A null or empty array skips this step. Otherwise element 0 is saved as the user email
        // and the whole array goes into the bundle.
        if ((fbData != null) && (fbData.length > 0)) {
            Intent intent3 = new Intent(loginActivity, UpdateFbAccountActivity.class);
            SharePref.setUserEmail(loginActivity, fbData[0]);
            intent3.putExtra("fbBundle", new FbAccountBundle(fbData));
            loginActivity.startActivity(intent3);
            // Finishing removes LoginActivity from the back stack once the update screen has been
            // started.
            loginActivity.finish();
        }
    }
}
