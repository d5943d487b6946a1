/*
 * Sends a GET request to a URL with an encoded query string and maps the JSON reply onto a
 * caller-given class with Jackson. A 2xx status returns the parsed object. Any other status is
 * parsed as WSBase and thrown as an Exception built from its message and the code. Network and
 * parse failures are wrapped into plain Exceptions, so callers deal with one checked type.
 */
package com.lorsavia.android.Crossroads.services;

import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import stream.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONRequest<T> {

    public ObjectMapper mapper = new ObjectMapper();

    /**
     * Appends each pair as key=value, URL-encoded in UTF-8, with "?" before the first pair and "&"
     * before the rest. For example, (app,true),(platform,android) gives
     * url?app=true&platform=android. A null list returns the URL unchanged. The separator depends
     * on q, an unencoded copy of the query that is empty only before the first pair.
     */
    public final String appendQuery(String url, List<Pair<String,String>> qp) {
        String q = "";
        if (qp != null) {
            try {
                for (Pair<String,String> pair: qp) {
                    url += (q == "") ? "?" : "&";
                    q = q + pair.first + "=" + pair.second;
                    url += URLEncoder.encode(pair.first, "UTF-8") + "=" + URLEncoder.encode(pair.second, "UTF-8");
                }

            }
            catch (UnsupportedEncodingException ex) {
                // UTF-8 is a charset every Java platform must support, so this wrap only satisfies
                // the checked exception.
                throw new RuntimeException(ex);
            }
        }
        return url;
    }

    /**
     * resultClass is a raw Class, so the cast to T on return is unchecked. The caller must pass
     * the class that matches T.
     */
    public T fetch(String apiUrl, List<Pair<String,String>> qp, Class resultClass)
    throws Exception {
        HttpURLConnection conn = null;
        int responseCode = 0;
        String jsonString = null;
        apiUrl = appendQuery(apiUrl, qp);
        try {
            URL url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Read timeout of 10 s and connect timeout of 15 s. When either runs out, an
            // IOException is raised and wrapped below.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            // Reading the status first lets the choice of stream below depend on it.
            responseCode = conn.getResponseCode();
            // getInputStream throws on an error status; its body, when there is one, is the error stream
            InputStream in = (responseCode >= 400 && conn.getErrorStream() != null) ? conn.getErrorStream() : conn.getInputStream();
            jsonString = StreamUtils.readToString(in, "UTF-8");
        } catch (IOException error) {
            // Any I/O failure, timeouts included, becomes a plain Exception whose message holds
            // the full URL with its query. The original exception is kept as the cause.
            throw new Exception("Error communicating with server, " + apiUrl, error);
        }
        // turn off FAIL_ON_UNKNOWN_PROPERTIES, so response fields with no matching member do not
        // fail parsing
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Log.i("JSONRequest", responseCode + " " + jsonString + " " + resultClass);
        // The Exception thrown for a non-2xx status is not an IOException, so it passes through
        // this catch to the caller unchanged.
        try {
            if (responseCode >= 200 && responseCode < 300) {
                return (T) mapper.readValue(jsonString, resultClass);
            } else {
                // An error body must parse as WSBase. The exception text is its message followed
                // by ":" and the code, for example the message then ":404".
                WSBase base = mapper.readValue(jsonString, WSBase.class);
                throw new Exception(base.getMessage() + ":" + responseCode);
            }
        } catch (IOException ex) {
            Log.e("JSONRequest", ex.getMessage());
            ex.printStackTrace();
            // Parse failures, including a non-JSON error body, become an Exception carrying the
            // raw body and the status code.
            throw new Exception("Cannot parse result " + jsonString + ":" + responseCode);
        }
    }
}
