/*
 * Requests the products endpoint of gtxapi with the app, platform, store and version parameters,
 * and returns the reply parsed as InAppProducts. Exceptions from JSONRequest reach the caller
 * unchanged.
 */
package com.lorsavia.android.Crossroads.services;

import android.util.Log;
import android.util.Pair;

import com.lorsavia.android.Crossroads.data.InAppProducts;

import java.util.ArrayList;
import java.util.List;

public class ProductService {

    public InAppProducts fetchProducts()
    throws Exception {
        String url = GtxService.getGtxapiUrl() + "products";
        JSONRequest<InAppProducts> req = new JSONRequest<>();
        List<Pair<String, String>> qp = new ArrayList<Pair<String, String>>();
        qp.add(new Pair("app", "true"));
        qp.add(new Pair("platform", "android"));
        qp.add(new Pair("store", "google"));
        qp.add(new Pair("version", GtxService.getVersion()));
        // Logs the base URL followed by the string form of the pair list, not the encoded query.
        Log.i("ProductService", url+qp);
        return req.fetch(url, qp, InAppProducts.class);
    }

}
