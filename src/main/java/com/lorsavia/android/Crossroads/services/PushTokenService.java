/*
 * Registers a push token with the pushtoken endpoint of gtxapi. It sends the token with the
 * device's phoneId and, when one is set, its subscriberId. The reply is parsed as a bare WSBase.
 */
package com.lorsavia.android.Crossroads.services;

import android.util.Pair;

import com.lorsavia.android.Crossroads.GtxApplication;

import java.util.ArrayList;
import java.util.List;

public class PushTokenService {

    public WSBase sendPushToken(String pushId)
    throws Exception {
        String url = GtxService.getGtxapiUrl() + "pushtoken";
        JSONRequest<WSBase> req = new JSONRequest<>();
        GtxApplication app = GtxApplication.getInstance();
        List<Pair<String, String>> qp = new ArrayList<Pair<String, String>>();
        qp.add(new Pair("app", "true"));
        qp.add(new Pair("platform", "android"));
        qp.add(new Pair("phoneId", app.getPhoneId()));
        qp.add(new Pair("pushTokenId", pushId));
        // subscriber id only if present
        if (app.getSubscriberId() != null) {
            qp.add(new Pair("subscriberId", app.getSubscriberId()));
        }
        qp.add(new Pair("store", "google"));
        qp.add(new Pair("version", GtxService.getVersion()));
        // Returns the parsed status and message. A non-2xx status or any network failure throws an
        // Exception instead.
        return req.fetch(url, qp, WSBase.class);
    }
}
