/*
 * Connects to billing on creation and closes the connector on destroy. Product details fill in the
 * price text. Either purchase callback runs closeIfBought, which closes the screen only once the
 * stored buy choice reads 1. A billing error shows a toast and leaves the screen open.
 */
package com.mimelix.coloring.princess.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.azhar.iap_billing.enums.ErrorType;
import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;
import com.mimelix.coloring.princess.BillingManager;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.billing.BillingListener;
import com.mimelix.coloring.princess.billing.IapBillingManager;

import java.util.List;

/**
 * Offers the full version: what it unlocks, its price as the store gives it, a buy button and a
 * close button. A purchase closes the screen; the opener reads the buy choice when it resumes.
 */
public class PurchaseDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_dialog);
        priceText = findViewById(R.id.price);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        IapBillingManager.getInstance().connectWithBillingConnector(this, new BillingListener() {
            @Override
            public void onGettingProductDetails(@NonNull List<ProductInfo> products) {
                for (ProductInfo product : products) {
                    // Only the product whose id equals BillingManager.ITEM_SKU_ADREMOVAL sets the
                    // price; other products are skipped, and the text keeps its layout value until
                    // a match arrives.
                    if (BillingManager.ITEM_SKU_ADREMOVAL.equals(product.getProduct())) {
                        // Every callback posts its view work through runOnUiThread, so views are
                        // only touched on the main thread, whatever thread calls back.
                        runOnUiThread(() -> priceText.setText(product.getPrice()));
                    }
                }
            }

            @Override
            public void onPurchasedProducts(@NonNull ProductType productType, @NonNull List<PurchaseInfo> purchases) {
                // Both purchase callbacks ignore their lists and read the stored buy choice
                // instead.
                runOnUiThread(() -> closeIfBought());
            }

            @Override
            public void onProductsPurchased(@NonNull List<PurchaseInfo> purchases) {
                runOnUiThread(() -> closeIfBought());
            }

            @Override
            public void onBillingError(@NonNull ErrorType error) {
                runOnUiThread(() -> Toast.makeText(PurchaseDialogActivity.this,
                        R.string.purchase_billing_unavailable, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void closeIfBought() {
        if (SharedPreference.getBuyChoise(this) == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                // Starts the purchase flow; the outcome comes back through the listener set up in
                // onCreate.
                IapBillingManager.getInstance().purchaseFullVersion(this);
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each opening of this screen connects anew in onCreate, and this ends that connection
        // when the screen is destroyed.
        IapBillingManager.destroyConnector();
        super.onDestroy();
    }
}
