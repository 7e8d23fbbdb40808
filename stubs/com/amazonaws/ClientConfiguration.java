/*
 * Stand-in for com.amazonaws.ClientConfiguration (AWS SDK, not served here): the code passes a
 * default one to CognitoUserPool; the sign-in stand-in has nothing to configure.
 */
package com.amazonaws;

public class ClientConfiguration {
}
