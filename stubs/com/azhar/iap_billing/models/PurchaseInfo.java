// Stand-in for the com.azhar.iap_billing library (models.PurchaseInfo): a purchase of a store product.
// The stand-in service reports one only when a test calls BillingConnector.reportPurchaseForTest.
package com.azhar.iap_billing.models;

public class PurchaseInfo {

    private final String product;

    public PurchaseInfo(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }
}
