/*
 * Stand-in for ...cognitoidentityprovider.continuations.AuthenticationContinuation (AWS Cognito
 * user pool): a parameter type of AuthenticationHandler.getAuthenticationDetails. The stand-in
 * never asks for login details (it refuses with onFailure), so it has no members.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public interface AuthenticationContinuation {
}
