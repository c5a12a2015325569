/*
 * Implemented by the screen passed to IapBillingManager.connectWithBillingConnector; only one is
 * connected at a time. Each purchase callback runs after any full-version purchase has already
 * been saved. onBillingError has an empty default, so a screen may ignore failures.
 */
package com.mimelix.coloring.princess.billing;

import androidx.annotation.NonNull;

import com.azhar.iap_billing.enums.ErrorType;
import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;

import java.util.List;

/**
 * What IapBillingManager tells the screen that connected: the store's products, the purchases the user
 * already owns, new purchases, and failures.
 */
public interface BillingListener {

    void onGettingProductDetails(@NonNull List<ProductInfo> products);

    void onPurchasedProducts(@NonNull ProductType productType, @NonNull List<PurchaseInfo> purchases);

    void onProductsPurchased(@NonNull List<PurchaseInfo> purchases);

    default void onBillingError(@NonNull ErrorType error) {
    }
}
