/*
 * Static helpers build the base URL of the gtxapi service from two string resources and read the
 * installed app's version from the package manager. getAppConfig uses both to request the
 * appConfig endpoint through JSONRequest. Its query always carries app, platform, phoneId and
 * store, and carries version only when the version can be read.
 */
package com.lorsavia.android.Crossroads.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import com.lorsavia.android.Crossroads.GtxApplication;
import com.lorsavia.android.Crossroads.R;

import java.util.ArrayList;
import java.util.List;

public class GtxService {

    /**
     * Returns versionName for a null or "name" type, and versionCode as a string for "code",
     * ignoring case. Any other type gives null, and any exception while reading the package info
     * also gives null.
     */
    public static String getAppInfo(String type) {
        try {
            GtxApplication gtxapp = GtxApplication.getInstance();
            Context context = gtxapp.getApplicationContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (type == null || type.equalsIgnoreCase("name")) {
                return pInfo.versionName;
            } else if (type.equalsIgnoreCase("code")) {
                return "" + pInfo.versionCode;
            } else {
                return null;
            }
        }
        catch(Exception ex) {
            return null;
        }
    }

    /**
     * Joins the hubUrl and collectionUrl resources with "/gtxapi/", so callers only append an
     * endpoint name such as "appConfig".
     */
    public static String getGtxapiUrl() {
        return GtxApplication.getAppContext().getString(R.string.hubUrl) +
                GtxApplication.getAppContext().getString(R.string.collectionUrl) +
                "/gtxapi/";
    }

    public static String getVersion() { return getAppInfo("name"); }

    public AppConfig getAppConfig()
    throws Exception {
        String url = getGtxapiUrl() + "appConfig";
        JSONRequest<AppConfig> req = new JSONRequest<>();
        GtxApplication app = GtxApplication.getInstance();
        List<Pair<String,String>> qp = new ArrayList<Pair<String,String>>();
        qp.add(new Pair("app", "true"));
        qp.add(new Pair("platform", "android"));
        qp.add(new Pair("phoneId", app.getPhoneId()));
        // Each getVersion call reads the package info again. A null version leaves the parameter
        // out, so appendQuery never gets a null value from here.
        if (getVersion() != null) qp.add(new Pair("version", getVersion()));
        qp.add(new Pair("store", "google"));
        return req.fetch(url, qp, AppConfig.class);
    }

}
