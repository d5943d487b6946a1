package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: no push server here, so the token is made on the
 * device, once per process.
 */
public class FirebaseInstanceId {

    public static FirebaseInstanceId instance;

    public final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Already complete, unlike Firebase, whose task completes only after a server round trip.
        return new Task<>(new InstanceIdResult(token), null);
    }
}
