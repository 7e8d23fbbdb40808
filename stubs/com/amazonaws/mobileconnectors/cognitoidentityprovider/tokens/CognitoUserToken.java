/*
 * Stand-in for ...cognitoidentityprovider.tokens.CognitoUserToken (AWS Cognito user pool): the
 * base of the three token types, holding the token string.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoUserToken {
    private final String token;

    public CognitoUserToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
