/*
 * Takes Firebase messaging callbacks and forwards them to the application object. Message data
 * goes to showPushNotification, and new tokens go to sendPushToken. Both reach the app by casting
 * GtxApplication.getAppContext to GtxApplication, so that context must be of that class.
 */
package com.lorsavia.android.Crossroads.services;

import android.util.Log;

import b.c.b.n.b_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lorsavia.android.Crossroads.GtxApplication;

public class GtxFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = GtxFirebaseMessagingService.class.getSimpleName();

    /**
     * Logs the two parts checked below when they are present. It then passes b() to
     * showPushNotification on every call, even when b() is empty.
     */
    @Override
    public void a(b_2 remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.b());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.c().a);
        }

        // hand the data payload to the application
        GtxApplication app = (GtxApplication) GtxApplication.getAppContext();
        app.showPushNotification(remoteMessage.b());
    }

    /**
     * Calls the superclass first, then forwards the token to the application. Any exception from
     * sending is only logged, so the token is neither kept nor retried here.
     */
    @Override
    public void a(String token) {
        super.a(token);
        GtxApplication app  = (GtxApplication) GtxApplication.getAppContext();
        Log.d(TAG, "recd new token:"+token);
        try {
            app.sendPushToken(token);
        }
        catch (Exception ex) {
            Log.d(TAG, "could not save pushtoken:"+ex.getMessage());
        }
    }

}
