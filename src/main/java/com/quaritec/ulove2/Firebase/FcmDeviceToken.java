package com.quaritec.ulove2.Firebase;

/**
 * Record stored under FCM_Device_Tokens in the Realtime Database; it holds one device token.
 */
public class FcmDeviceToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
