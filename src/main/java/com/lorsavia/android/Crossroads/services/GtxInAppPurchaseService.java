package com.lorsavia.android.Crossroads.services;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import app.purchase.listeners.BillingSetupHandler;
import app.purchase.listeners.PurchasesUpdatedHandler;

import b.a.a.a.c;
import b.a.a.a.i;
import b.a.a.a.l;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the store's billing client for the hub's products, and tells the page the products'
 * store details and the outcome of purchases and restores.
 */
public class GtxInAppPurchaseService {

    /**
     * Tag for this class's log lines; only log output depends on it.
     */
    public static final String TAG = "GtxInAppPurchaseService";

    public Activity activity;
    public WebView webView;
    public JSONArray products;
    public List<String> skuIds = new ArrayList<>();
    public c billingClient;

    public GtxInAppPurchaseService(Activity activity, WebView webView, JSONArray products) {
        this.activity = activity;
        this.webView = webView;
        this.products = products;
        for (int idx = 0; idx < products.length(); idx++) {
            // Entries without a productId are left out of skuIds but stay in products.
            String productId = products.optJSONObject(idx).optString("productId", null);
            if (productId != null) {
                skuIds.add(productId);
            }
        }
    }

    /**
     * Makes the billing client and connects it; the setup handler then queries the products' details.
     */
    public void start() {
        // Must run before purchaseProduct or restorePurchases, which both call billingClient and
        // fail with a NullPointerException while it is null.
        billingClient = new c(activity, new PurchasesUpdatedHandler(this));
        billingClient.a(new BillingSetupHandler(this));
    }

    public void onBillingClientReady() {
        Log.i(TAG, "onBillingClientReady for " + skuIds);
    }

    /**
     * Puts the store's details of each product onto the entries of that product type with its id.
     */
    public void addSkuDetails(JSONArray products, String productType, List<l> skuDetailsList) {
        // A null list leaves every product entry unchanged.
        if (skuDetailsList == null) {
            return;
        }
        // A JSONException ends both loops, so the entries after it get no details.
        try {
            for (l details : skuDetailsList) {
                for (int idx = 0; idx < products.length(); idx++) {
                    JSONObject product = products.getJSONObject(idx);
                    // Type and id must both match, so an id listed under another productType gets
                    // nothing; every matching entry is filled.
                    if (productType.equals(product.optString("productType")) && details.a.equals(product.optString("productId"))) {
                        // put replaces any earlier skuDetails, so a later detail with the same id
                        // wins.
                        product.put("skuDetails", new JSONObject().put("productId", details.a).put("type", details.b));
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    public void onSkuDetailsLoaded(JSONArray products) {
        JSONObject response = new JSONObject();
        try {
            response.put("products", products);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        sendResult(message("products", response));
    }

    /**
     * Builds the page's message for purchases and the given subscriptions (either may be null);
     * with acknowledge, purchases that the store has not had acknowledged yet are acknowledged.
     */
    public String processPurchases(String type, boolean acknowledge, List<i> purchases, List<i> subscriptions) {
        JSONArray list = new JSONArray();
        JSONObject response = new JSONObject();
        try {
            // Purchases come before subscriptions in the page's list.
            for (List<i> group : new List[]{purchases, subscriptions}) {
                if (group == null) {
                    continue;
                }
                for (i purchase : group) {
                    // Only entries whose b is false reach billingClient.b, and only when
                    // acknowledge is set.
                    if (acknowledge && !purchase.b) {
                        billingClient.b(purchase);
                    }
                    // b is read after billingClient.b has run for this entry.
                    list.put(new JSONObject().put("productId", purchase.a).put("acknowledged", purchase.b));
                }
            }
            // On a JSONException the response has no purchases key, but the message is still
            // built.
            response.put("purchases", list);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return message(type, response);
    }

    /**
     * For example, type "products" gives
     * {"type":"products","platform":"android","response":{...}}.
     */
    public String message(String type, JSONObject response) {
        JSONObject outboundMsg = new JSONObject();
        try {
            outboundMsg.put("type", type);
            outboundMsg.put("platform", "android");
            outboundMsg.put("response", response);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return outboundMsg.toString();
    }

    /**
     * Hands a message to the page's contentHubAction on the UI thread.
     */
    public void sendResult(String result) {
        Log.i(TAG, "sendResult " + result);
        // Only double quotes are escaped, so {"a":1} is passed as
        // window.contentHubAction("{\"a\":1}") and the page gets the JSON text back.
        String msg = result.replace("\"", "\\\"");
        // WebView calls must run on the UI thread, and purchase callbacks may arrive on another.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("window.contentHubAction(\"" + msg + "\")", null);
            }
        });
    }

    /**
     * Starts the store's purchase flow; the outcome arrives at the PurchasesUpdatedHandler.
     */
    public void purchaseProduct(Activity activity, String productId, String productType) {
        // Any productType other than "subscription", in any letter case, is bought as "inapp".
        String skuType = "subscription".equalsIgnoreCase(productType) ? "subs" : "inapp";
        billingClient.a(activity, new l(productId, skuType));
    }

    public void restorePurchases() {
        // acknowledge is false, so a restore never passes anything to billingClient.b.
        sendResult(processPurchases("restore", false, billingClient.a("inapp"), billingClient.a("subs")));
    }
}
