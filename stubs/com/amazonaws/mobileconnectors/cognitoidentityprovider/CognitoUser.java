/*
 * Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser (AWS Cognito
 * user pool, sign-in): a session is had when the user's tokens are in the token cache (the
 * "CognitoIdentityProviderCache" preferences, keys
 * "CognitoIdentityProvider.<client id>.<user id>.idToken" / ".accessToken" / ".refreshToken"),
 * where the app writes them at login and removes them at logout. Without an id and an access
 * token the session is refused. Tokens are not checked for expiry and nothing is refreshed.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** Answers on the main thread, after this call returns. */
    public void getSessionInBackground(AuthenticationHandler handler) {
        SharedPreferences cache = pool.context.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE);
        String prefix = "CognitoIdentityProvider." + pool.clientId + "." + userId + ".";
        String idToken = cache.getString(prefix + "idToken", null);
        String accessToken = cache.getString(prefix + "accessToken", null);
        String refreshToken = cache.getString(prefix + "refreshToken", null);
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(idToken) || TextUtils.isEmpty(accessToken)) {
            main.post(() -> handler.onFailure(new Exception("No cached session for user " + userId)));
        } else {
            CognitoUserSession session = new CognitoUserSession(new CognitoIdToken(idToken),
                    new CognitoAccessToken(accessToken), new CognitoRefreshToken(refreshToken));
            main.post(() -> handler.onSuccess(session, null));
        }
    }
}
