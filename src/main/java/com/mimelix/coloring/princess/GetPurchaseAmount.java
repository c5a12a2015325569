/*
 * BillingManager passes each SKU details list it fetches to this callback.
 */
package com.mimelix.coloring.princess;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface GetPurchaseAmount {
    void priceDetails(List<SkuDetails> list);
}
