/*
 * Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool (AWS
 * Cognito user pool, sign-in): holds the app client id under which the tokens of a signed-in
 * user are cached. No server is asked.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;

public class CognitoUserPool {
    final Context context;
    final String clientId;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret,
            ClientConfiguration clientConfiguration, Regions region) {
        this.context = context.getApplicationContext();
        this.clientId = clientId;
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }
}
