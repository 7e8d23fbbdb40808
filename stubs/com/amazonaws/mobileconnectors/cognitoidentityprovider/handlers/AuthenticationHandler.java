/*
 * Stand-in for ...cognitoidentityprovider.handlers.AuthenticationHandler (AWS Cognito user
 * pool): what CognitoUser.getSessionInBackground answers to. Only the callbacks the app
 * implements; the real one also has getMFACode and authenticationChallenge.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;

public interface AuthenticationHandler {
    void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice);

    void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId);

    void onFailure(Exception exception);
}
