/*
 * Stand-in for ...cognitoidentityprovider.tokens.CognitoIdToken (AWS Cognito user pool): a JWT
 * kept as its string.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoIdToken extends CognitoUserToken {
    public CognitoIdToken(String jwtToken) {
        super(jwtToken);
    }

    public String getJWTToken() {
        return getToken();
    }
}
