package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import b.c.b.n.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's messaging service: no push server here. An intent delivered to the
 * service with a "token" extra is a token refresh; any other is a message whose extras are its
 * data payload.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra("token");
        // Handlers run on the main thread here; Firebase calls them on a background thread.
        if (token != null) {
            a(token);
        } else {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            a(new b_2(data, null));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // onMessageReceived
    public void a(b_2 message) {
    }

    // onNewToken
    public void a(String token) {
    }
}
