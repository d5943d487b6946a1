/*
 * Plain data holder for one purchasable product. It has four public string fields, each with a
 * getter and setter. Jackson fills them when an InAppProducts reply is parsed, and
 * InAppProducts.toJson reads them back.
 */
package com.lorsavia.android.Crossroads.data;

public class Product {

    public String productType;
    public String productTerm;
    public String productId;
    public String documentUrl;

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductTerm() {
        return this.productTerm;
    }

    public void setProductTerm(String productTerm) {
        this.productTerm = productTerm;
    }

    public String getDocumentUrl() {
        return this.documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }
}
