/*
 * Holds a Cognito user pool for one activity and manages the signed-in user's session.
 * refreshSession finds the user by the email saved in SharePref and rebuilds the cached session
 * with loadCachedSession. It then hands both to a RefreshSessionHandler, which later calls
 * saveSession and one of the two abstract callbacks. Subclasses decide what follows a refresh.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;
import com.amazonaws.regions.Regions;


public abstract class CognitoSessionManager {

    private CognitoUserPool userPool;

    /**
     * Chooses both the pool the constructor builds and the client id that loadCachedSession puts
     * in its cache keys; the two must agree or the cached tokens are not found.
     */
    private boolean useDebugPool = false;

    private AppCompatActivity activity;

    public abstract void onRefreshSucceeded();

    public abstract void onRefreshFailed();

    public CognitoSessionManager(AppCompatActivity activity) {
        if (!useDebugPool) {
            this.userPool = new CognitoUserPool(
                    activity, "YOUR_USER_POOL_ID",
                    "YOUR_APP_CLIENT_ID", null, new ClientConfiguration(), Regions.AP_SOUTHEAST_1);
        } else {
            this.userPool = new CognitoUserPool(
                    activity, "YOUR_DEBUG_USER_POOL_ID",
                    "YOUR_DEBUG_APP_CLIENT_ID", null, new ClientConfiguration(), Regions.AP_SOUTHEAST_1);

        }
        this.activity = activity;
    }

    /**
     * Copies the session's three tokens into SharePref; when no activity is held, nothing is
     * written.
     */
    public void saveSession(CognitoUserSession session) {
        if (activity != null) {
            SharePref.set_access_token(activity, session.getAccessToken().getJWTToken());
            SharePref.set_id_token(activity, session.getIdToken().getJWTToken());
            SharePref.set_refresh_token(activity, session.getRefreshToken().getToken());
        }
    }

    public void refreshSession() {
        // With a null activity the method returns without calling either callback, so a caller
        // waiting on onRefreshSucceeded or onRefreshFailed hears nothing.
        if (activity != null) {
            CognitoUser user = userPool.getUser(SharePref.getUserEmail(activity));
            if (user != null) {
                CognitoUserSession session = loadCachedSession(user);
                user.getSessionInBackground(new RefreshSessionHandler(this, session));
            } else {
                onRefreshFailed();
            }
        }
    }

    // Reads the tokens that the Cognito SDK keeps in its own preferences cache
    public CognitoUserSession loadCachedSession(CognitoUser user) {
        CognitoUserSession session = new CognitoUserSession(null, null, null);
        String clientId = useDebugPool ? "YOUR_DEBUG_APP_CLIENT_ID" : "YOUR_APP_CLIENT_ID";
        try {
            SharedPreferences preferences = activity.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE);
            // For client id abc and user.getUserId() returning u1, the id token key is
            // CognitoIdentityProvider.abc.u1.idToken.
            final String keyPrefix = "CognitoIdentityProvider." + clientId + "." + user.getUserId() + ".";
            final String idTokenKey = keyPrefix + "idToken";
            final String accessTokenKey = keyPrefix + "accessToken";
            final String refreshTokenKey = keyPrefix + "refreshToken";
            // Only the id token key is checked; a missing access or refresh token is read as null.
            if (preferences.contains(idTokenKey)) {
                final CognitoIdToken idToken = new CognitoIdToken(preferences.getString(idTokenKey, null));
                final CognitoAccessToken accessToken = new CognitoAccessToken(preferences.getString(accessTokenKey, null));
                final CognitoRefreshToken refreshToken = new CognitoRefreshToken(preferences.getString(refreshTokenKey, null));
                session = new CognitoUserSession(idToken, accessToken, refreshToken);
            }
        } catch (Exception e) {
            // Any exception, including one from a null activity, goes to Timber.a, and the session
            // with three null tokens is returned, so the result is never null.
            Timber.tag("CognitoPool ReadCachedSession ").d(e.toString());
        }
        return session;
    }
}
