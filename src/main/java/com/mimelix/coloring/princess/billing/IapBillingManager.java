/*
 * A lazy singleton: getInstance builds it on first use. connectWithBillingConnector opens a
 * connection for the current screen, and destroyConnector releases it and drops the screen's
 * references. Each connection asks the billing library only about the full-version product. Both
 * fetched and new purchases pass through saveFullVersion before the listener is called.
 * purchaseFullVersion needs a live connection and does nothing without one.
 */
package com.mimelix.coloring.princess.billing;

import android.app.Activity;

import com.azhar.iap_billing.BillingConnector;
import com.azhar.iap_billing.enums.ErrorType;
import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;
import com.mimelix.coloring.princess.BillingManager;
import com.mimelix.coloring.princess.SharedPreference;

import java.util.Collections;
import java.util.List;

/**
 * One billing connection for the app, selling the full version (BillingManager.ITEM_SKU_ADREMOVAL).
 * Owned or new purchases of it set the buy choice to 1 before the listener hears of them.
 */
public class IapBillingManager {

    private static IapBillingManager instance;

    private BillingConnector billingConnector;
    private Activity activity;
    private BillingListener listener;

    public static IapBillingManager getInstance() {
        if (instance == null) {
            instance = new IapBillingManager();
        }
        return instance;
    }

    public void connectWithBillingConnector(Activity activity, BillingListener listener) {
        if (billingConnector != null) {
            // Releasing the old connector first keeps only one connection open, so only the latest
            // activity and listener receive events.
            billingConnector.release();
        }
        this.activity = activity;
        this.listener = listener;
        billingConnector = new BillingConnector(Collections.singletonList(BillingManager.ITEM_SKU_ADREMOVAL))
                .setListener(new BillingConnector.BillingEventListener() {
                    @Override
                    public void onProductsFetched(List<ProductInfo> products) {
                        IapBillingManager.this.listener.onGettingProductDetails(products);
                    }

                    @Override
                    public void onPurchasedProductsFetched(ProductType productType, List<PurchaseInfo> purchases) {
                        // Saved before the listener runs, so the listener already reads buy choice
                        // 1 from SharedPreference.
                        saveFullVersion(purchases);
                        IapBillingManager.this.listener.onPurchasedProducts(productType, purchases);
                    }

                    @Override
                    public void onProductsPurchased(List<PurchaseInfo> purchases) {
                        saveFullVersion(purchases);
                        IapBillingManager.this.listener.onProductsPurchased(purchases);
                    }

                    @Override
                    public void onBillingError(BillingConnector connector, ErrorType error) {
                        IapBillingManager.this.listener.onBillingError(error);
                    }
                });
        billingConnector.connect();
    }

    /** Starts buying the full version; the result reaches the connected listener. */
    public void purchaseFullVersion(Activity activity) {
        if (billingConnector != null) {
            billingConnector.purchase(activity, BillingManager.ITEM_SKU_ADREMOVAL);
        }
    }

    private void saveFullVersion(List<PurchaseInfo> purchases) {
        for (PurchaseInfo purchase : purchases) {
            if (BillingManager.ITEM_SKU_ADREMOVAL.equals(purchase.getProduct())) {
                // Only ever sets 1; a fetch with no matching purchase never resets a stored choice
                // to 0.
                SharedPreference.setBuyChoise(activity, 1);
            }
        }
    }

    public static void destroyConnector() {
        if (instance != null && instance.billingConnector != null) {
            instance.billingConnector.release();
            instance.billingConnector = null;
            // Dropping activity and listener lets the finished screen be collected, while the
            // instance stays for the next connect.
            instance.activity = null;
            instance.listener = null;
        }
    }
}
