package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult: the device's push token.
 */
public class InstanceIdResult {

    public final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
