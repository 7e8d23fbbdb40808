/*
 * Stand-in for ...cognitoidentityprovider.tokens.CognitoRefreshToken (AWS Cognito user pool): the
 * refresh token kept as its string.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoRefreshToken extends CognitoUserToken {
    public CognitoRefreshToken(String token) {
        super(token);
    }
}
