/*
 * Holds the list of in-app products from the products endpoint, along with the status and message
 * fields of WSBase, and can turn that list back into a JSON array. The getter and setter log the
 * list they pass. toJson builds one object for each product, with four string fields.
 */
package com.lorsavia.android.Crossroads.data;

import android.util.Log;

import com.lorsavia.android.Crossroads.services.WSBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppProducts extends WSBase {

    public List<Product> products;

    public List<Product> getProducts() {
        Log.i(InAppProducts.class.getSimpleName(), "getProducts: " + products);
        return this.products;
    }

    public void setProducts(List<Product> products) {
        Log.i(InAppProducts.class.getSimpleName(), "setProducts: " + products);
        this.products = products;
    }

    /**
     * Each product becomes an object keyed documentUrl, productId, productType and productTerm, in
     * list order. A null list gives an empty array, not null.
     */
    public JSONArray toJson() {
        JSONArray jsonArr = new JSONArray();
        Log.i(InAppProducts.class.getSimpleName(), "toJson " + products);
        if (products == null) { return jsonArr; }
        try {
            for (Product product : products) {
                JSONObject obj = new JSONObject();
                obj.put("documentUrl", product.getDocumentUrl());
                obj.put("productId", product.getProductId());
                obj.put("productType", product.getProductType());
                obj.put("productTerm", product.getProductTerm());
                Log.i(InAppProducts.class.getSimpleName(), "adding " + obj);
                jsonArr.put(obj);
            }
        }
        catch (JSONException ex) {
            // A JSONException ends the loop early, so the array returned holds only the products
            // added before the failure.
            Log.e(InAppProducts.class.getSimpleName(), ex.getMessage());
            ex.printStackTrace();
        }
        return jsonArr;
    }

}
