/*
 * Receives the result of a session refresh started by CognitoSessionManager.refreshSession and
 * reports it back to that manager. On success, the new session's tokens are stored through
 * saveSession before onRefreshSucceeded runs. A request for login details or any failure sets a
 * Crashlytics key or logs the exception, then calls onRefreshFailed.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.crashlytics.android.Crashlytics;


class RefreshSessionHandler implements AuthenticationHandler {

    /**
     * Session that refreshSession built from the SDK's preference cache; all three of its tokens
     * are null when nothing was cached.
     */
    final CognitoUserSession session;
    final CognitoSessionManager manager;

    RefreshSessionHandler(CognitoSessionManager manager, CognitoUserSession session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        Timber.tag("Refresh ").d("success");
        session.getAccessToken();
        session.getIdToken();
        session.getRefreshToken();
        manager.saveSession(userSession);
        Crashlytics.setString("refresh_session", "Refresh session success");
        manager.onRefreshSucceeded();
    }

    /**
     * No credentials are supplied and the continuation is never used, so a refresh that needs a
     * new login ends here as a failure.
     */
    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        Timber.tag("Refresh ").d("getAuthenticationDetails");
        Crashlytics.setString("refresh_session", "Refresh session failed");
        manager.onRefreshFailed();
    }

    @Override
    public void onFailure(Exception e) {
        Timber.tag("Refresh ").d("failed " + e.toString());
        Crashlytics.logException(e);
        manager.onRefreshFailed();
    }
}
