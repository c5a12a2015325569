// Stand-in for the com.azhar.iap_billing library's billing connector, which no registry serves: a billing
// service that answers unpaid. Connecting lists no products and no purchases and reports the service as
// unavailable; a purchase attempt fails as BILLING_UNAVAILABLE. Only a test's own call to
// reportPurchaseForTest makes it report a purchase.
package com.azhar.iap_billing;

import android.app.Activity;

import com.azhar.iap_billing.enums.ErrorType;
import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingConnector {

    public interface BillingEventListener {
        void onProductsFetched(List<ProductInfo> products);

        void onPurchasedProductsFetched(ProductType productType, List<PurchaseInfo> purchases);

        void onProductsPurchased(List<PurchaseInfo> purchases);

        void onBillingError(BillingConnector connector, ErrorType error);
    }

    private static final List<BillingConnector> connected = new ArrayList<>();

    private final List<String> productIds;
    private BillingEventListener listener;

    public BillingConnector(List<String> productIds) {
        this.productIds = productIds;
    }

    public BillingConnector setListener(BillingEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void connect() {
        connected.add(this);
        if (listener != null) {
            listener.onBillingError(this, ErrorType.BILLING_UNAVAILABLE);
        }
    }

    public void purchase(Activity activity, String productId) {
        if (listener != null) {
            listener.onBillingError(this, ErrorType.BILLING_UNAVAILABLE);
        }
    }

    public void release() {
        connected.remove(this);
        listener = null;
    }

    /** For tests only: every connected connector that sells productId reports it as just purchased. */
    public static void reportPurchaseForTest(String productId) {
        for (BillingConnector connector : new ArrayList<>(connected)) {
            if (connector.listener != null && connector.productIds.contains(productId)) {
                connector.listener.onProductsPurchased(Collections.singletonList(new PurchaseInfo(productId)));
            }
        }
    }
}
