package com.lorsavia.android.Crossroads.services;

import android.util.Log;
import android.util.Pair;

import b.b.a.c.f;
import b.b.a.c.h;
import b.b.a.c.s;

import stream.util.b_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Performs a GET, maps the JSON body onto the class passed to fetch, and turns other statuses into
 * exceptions.
 */
public class JSONRequest<T> {

    public s mapper = new s(null, null, null);

    public final String appendQuery(String url, List<Pair<String,String>> qp) {
        String q = "";
        if (qp != null) {
            try {
                for (Pair<String,String> pair: qp) {
                    // The first pair opens the query with "?", later pairs use "&"; q only tracks
                    // whether a pair was already added.
                    url += (q == "") ? "?" : "&";
                    q = q + pair.first + "=" + pair.second;
                    // Names and values are UTF-8 encoded; a pair with a null value fails here.
                    url += URLEncoder.encode(pair.first, "UTF-8") + "=" + URLEncoder.encode(pair.second, "UTF-8");
                }

            }
            catch (UnsupportedEncodingException ex) {
                // UTF-8 is always supported, so this wrapping keeps the checked exception out of
                // the signature.
                throw new RuntimeException(ex);
            }
        }
        return url;
    }

    public T fetch(String apiUrl, List<Pair<String,String>> qp, Class resultClass)
    throws Exception {
        HttpURLConnection conn = null;
        int responseCode = 0;
        String jsonString = null;
        apiUrl = appendQuery(apiUrl, qp);
        try {
            URL url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: 15 s to connect, 10 s per read.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            responseCode = conn.getResponseCode();
            jsonString = b_2.a(conn.getInputStream(), "UTF-8");
        } catch (IOException error) {
            throw new Exception("Error communicating with server, " + apiUrl, error);
        }
        // turn off FAIL_ON_UNKNOWN_PROPERTIES in the mapper's deserialization config
        h feature = h.FAIL_ON_UNKNOWN_PROPERTIES;
        f config = mapper.h_3;
        int features = config.k_3;
        int newFeatures = features & ~feature.c;
        // The mapper's config is replaced only when the flag was set, so response fields with no
        // matching member do not fail parsing.
        mapper.h_3 = newFeatures == features ? config : new f(config, config.b_4, newFeatures, config.n, config.o);
        Log.i("JSONRequest", responseCode + " " + jsonString + " " + resultClass);
        try {
            if (responseCode >= 200 && responseCode < 300) {
                return (T) mapper.a(jsonString, resultClass);
            } else {
                // An error body is parsed as WSBase so its message is included, for example "Not
                // found:404".
                WSBase base = mapper.a(jsonString, WSBase.class);
                throw new Exception(base.getMessage() + ":" + responseCode);
            }
        } catch (IOException ex) {
            Log.e("JSONRequest", ex.getMessage());
            ex.printStackTrace();
            // Parse failures include the raw body and status code in the message.
            throw new Exception("Cannot parse result " + jsonString + ":" + responseCode);
        }
    }
}
