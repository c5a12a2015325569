// Stand-in for the com.azhar.iap_billing library (models.ProductInfo): a store product with its price.
// The stand-in service, being unavailable, never lists one.
package com.azhar.iap_billing.models;

public class ProductInfo {

    private final String product;
    private final String price;

    public ProductInfo(String product, String price) {
        this.product = product;
        this.price = price;
    }

    public String getProduct() {
        return product;
    }

    public String getPrice() {
        return price;
    }
}
