/*
 * Stand-in for ...cognitoidentityprovider.tokens.CognitoAccessToken (AWS Cognito user pool): a JWT
 * kept as its string.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoAccessToken extends CognitoUserToken {
    public CognitoAccessToken(String jwtToken) {
        super(jwtToken);
    }

    public String getJWTToken() {
        return getToken();
    }
}
