/*
 * Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice (AWS Cognito
 * user pool): a parameter type of AuthenticationHandler.onSuccess; the stand-in tracks no device
 * and passes null.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
    private CognitoDevice() {
    }
}
