/*
 * Exercises in-app purchases through the page bridge. Each test launches MainActivity, finishes
 * the page so products load, then decodes the last message handed to contentHubAction.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import b.a.a.a.c;
import b.a.a.a.i;

import com.lorsavia.android.Crossroads.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class PurchaseTest extends AppTestBase {

    public MainActivity main;

    @Before
    public void pageFinished() throws Exception {
        // c.owned is static, so clearing it before each launch keeps earlier tests from leaving
        // entries in it.
        c.owned.clear();
        main = launch(null);
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "hub page");
        // The first script run on the page is the products message, so waiting for any evaluated
        // script means waiting until product details arrive.
        await(() -> shadowOf(main.webView).getLastEvaluatedJavascript() != null);
    }

    /** The message last handed to the page's contentHubAction. */
    public JSONObject pageMessage() throws Exception {
        String js = shadowOf(main.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.contentHubAction(\"") && js.endsWith("\")"));
        // 25 is the length of window.contentHubAction(" and 2 drops the closing "). Undoing the
        // backslash-quote escaping that sendResult adds leaves the JSON message.
        return new JSONObject(js.substring(25, js.length() - 2).replace("\\\"", "\""));
    }

    @Test
    public void productsReachPageWithStoreDetails() throws Exception {
        JSONObject msg = pageMessage();
        assertEquals("products", msg.getString("type"));
        assertEquals("android", msg.getString("platform"));
        JSONArray products = msg.getJSONObject("response").getJSONArray("products");
        assertEquals(2, products.length());
        // addSkuDetails matches both productType and productId, so issue_1 gets inapp details and
        // yearly gets subs.
        assertEquals("issue_1", products.getJSONObject(0).getJSONObject("skuDetails").getString("productId"));
        assertEquals("inapp", products.getJSONObject(0).getJSONObject("skuDetails").getString("type"));
        assertEquals("yearly", products.getJSONObject(1).getJSONObject("skuDetails").getString("productId"));
        assertEquals("subs", products.getJSONObject(1).getJSONObject("skuDetails").getString("type"));
    }

    @Test
    public void purchaseSendsRestoreWhenUnpaidAndPurchaseWhenPaid() throws Exception {
        String purchase = "{\"type\":\"purchase\",\"productId\":\"issue_1\",\"productType\":\"single_issue\"}";
        main.webAppInterface.openLink(purchase);
        // If the item is not owned, a purchase request answers with a restore message that lists
        // no purchases.
        JSONObject refused = pageMessage();
        assertEquals("restore", refused.getString("type"));
        assertEquals(0, refused.getJSONObject("response").getJSONArray("purchases").length());

        // Once issue_1 is granted, the same request sends a purchase message, and the listed item
        // is acknowledged.
        c.grant("inapp", new i("issue_1"));
        main.webAppInterface.openLink(purchase);
        JSONObject paid = pageMessage();
        assertEquals("purchase", paid.getString("type"));
        JSONObject bought = paid.getJSONObject("response").getJSONArray("purchases").getJSONObject(0);
        assertEquals("issue_1", bought.getString("productId"));
        assertTrue(bought.getBoolean("acknowledged"));
    }

    @Test
    public void restoreSendsOwnedPurchases() throws Exception {
        main.webAppInterface.openLink("{\"type\":\"restore\"}");
        JSONObject none = pageMessage();
        assertEquals("restore", none.getString("type"));
        assertEquals(0, none.getJSONObject("response").getJSONArray("purchases").length());

        c.grant("subs", new i("yearly"));
        main.webAppInterface.openLink("{\"type\":\"restore\"}");
        JSONArray owned = pageMessage().getJSONObject("response").getJSONArray("purchases");
        assertEquals(1, owned.length());
        assertEquals("yearly", owned.getJSONObject(0).getString("productId"));
        // Restore passes acknowledge false to processPurchases, so an owned subscription that was
        // never acknowledged is reported as such.
        assertFalse(owned.getJSONObject(0).getBoolean("acknowledged"));
    }
}
