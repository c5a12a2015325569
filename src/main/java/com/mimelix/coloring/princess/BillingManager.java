/*
 * Wraps a Play Billing client around a single in-app product and records ownership in
 * SharedPreference. The constructor connects and then calls queryPurchase to restore an earlier
 * purchase. Every later request goes through executeServiceRequest, which runs it at once when
 * connected or reconnects first. Each successful connection also fetches SKU details, which are
 * appended to mskuDetailsList and passed to priceListener. Purchases from the billing flow come
 * back through onPurchasesUpdated, which sets the flag, notifies updateListener and acknowledges
 * the purchase. Any notification fired before addOnUpdateListener is called is lost, and that
 * includes the one from the constructor's first query.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Each purchase check compares against this SKU, while GameSku.inapp adds its own literal, so
     * the two must stay equal. The field is not final, so reassigning it changes which product the
     * checks accept.
     */
    public static String ITEM_SKU_ADREMOVAL = "full_version";
    /**
     * Set true only when setup succeeds and false on disconnect; executeServiceRequest reads it to
     * decide whether to reconnect.
     */
    boolean connected = false;
    Activity activity;
    BillingClient billingClient;
    /**
     * Holds the code from the latest setup attempt, whether or not that attempt succeeded.
     */
    int billingResponseCode;
    /**
     * Every details response is appended here, and each successful connection queries again, so
     * the same product can appear more than once.
     */
    public List<SkuDetails> mskuDetailsList = new ArrayList<>();
    GetPurchaseAmount priceListener;
    OnUpdateListener updateListener;

    public interface OnUpdateListener {
        void onPurchaseSuccess();
    }

    public BillingManager(Activity activity, GetPurchaseAmount getPurchaseAmount) {
        this.activity = activity;
        this.priceListener = getPurchaseAmount;
        this.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        startServiceConnection(new Runnable() {
            public void run() {
                BillingManager.this.queryPurchase();
            }
        });
    }

    /**
     * If the connection attempt fails, the runnable is never run and nothing is retried.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * The null check means purchases found before a listener is registered only update the stored
     * flag.
     */
    private void onPurchase() {
        OnUpdateListener onUpdateListener = this.updateListener;
        if (onUpdateListener != null) {
            onUpdateListener.onPurchaseSuccess();
        }
    }

    /**
     * Acknowledges by token once connected; the response listener ignores the result.
     */
    public void AcknowledgePurchase(final String purchaseToken, String developerPayload) {
        final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        };
        executeServiceRequest(new Runnable() {
            public void run() {
                BillingManager.this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), acknowledgeListener);
            }
        });
    }

    /**
     * Calls the client directly, with no connection check, and uses the activity given to the
     * constructor.
     */
    public void initiatePurchageFlow(SkuDetails skuDetails) {
        this.billingClient.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    /**
     * Response code 0 is OK, and purchase state 1 is PURCHASED. For each matching purchase, the
     * flag is stored as 1, the listener is notified, and the purchase is acknowledged only if it
     * is not yet acknowledged. Pending purchases are skipped.
     */
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase next : list) {
                if (next.getSkus().contains(ITEM_SKU_ADREMOVAL) && next.getPurchaseState() == 1) {
                    Log.e("INVIS", "PURCHASED 2");
                    SharedPreference.setBuyChoise(this.activity, 1);
                    onPurchase();
                    if (!next.isAcknowledged()) {
                        AcknowledgePurchase(next.getPurchaseToken(), next.getDeveloperPayload());
                    }
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Code 1 is a user cancellation and is only logged.
            Log.d("BillingManager", "onPurchasesUpdated: Purchage Canceled" + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == 7) {
            // Code 7 means the item is already owned. It is only logged here, and the flag is set
            // instead by queryPurchase on the next connection.
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getSkus().contains(ITEM_SKU_ADREMOVAL)) {
                        Log.d("BillingManager", "onPurchasesUpdated: Item Already bought");
                    }
                }
            }
        } else {
            Log.d("BillingManager", "onPurchasesUpdated: error" + billingResult.getResponseCode());
        }
    }

    /**
     * Restores ownership from the client's stored in-app purchases. It sets the flag but never
     * acknowledges and never clears the flag.
     */
    public void queryPurchase() {
        executeServiceRequest(new Runnable() {
            public void run() {
                BillingManager.this.billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // The result code is not checked, so an empty list on error simply changes
                        // nothing.
                        if (!list.isEmpty()) {
                            for (Purchase next : list) {
                                if (next.getSkus().contains(BillingManager.ITEM_SKU_ADREMOVAL) && next.getPurchaseState() == 1) {
                                    Log.e("INVIS", "PURCHASED 1");
                                    SharedPreference.setBuyChoise(BillingManager.this.activity, 1);
                                    BillingManager.this.onPurchase();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList) {
        executeServiceRequest(new Runnable() {
            public void run() {
                BillingManager.this.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(), new SkuDetailsResponseListener() {
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // Exceptions are swallowed, for example a null list or a null
                        // priceListener, so a failed lookup leaves mskuDetailsList unchanged.
                        try {
                            BillingManager.this.mskuDetailsList.addAll(list);
                            BillingManager.this.priceListener.priceDetails(list);
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        });
        // Logged right after the request is queued, before any response arrives.
        Log.d("BillingManager", "querySkuDetailsAsync: getting data ");
    }

    public void addOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.updateListener = onUpdateListener;
    }

    public void startServiceConnection(final Runnable runnable) {
        this.billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next executeServiceRequest call reconnects.
                BillingManager.this.connected = false;
                Log.d("BillingManager", "onBillingServiceDisconnected: Connection Failed");
            }

            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.this.connected = true;
                    // The caller's task runs first, so queryPurchase completes its request before
                    // the details query is queued.
                    Runnable task = runnable;
                    if (task != null) {
                        task.run();
                    }
                    // Runs after every successful setup, including reconnects started by
                    // executeServiceRequest.
                    BillingManager.this.querySkuDetailsAsync("inapp", GameSku.inapp());
                    Log.d("BillingManager", "onBillingSetupFinished: connected");
                }
                BillingManager.this.billingResponseCode = billingResult.getResponseCode();
            }
        });
    }

    /**
     * Supplies the product IDs for the details query, returning a new list on each call.
     */
    public static class GameSku {
        public static List<String> inapp() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("full_version");
            return arrayList;
        }
    }
}
