package com.mimelix.coloring.princess.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.azhar.iap_billing.BillingConnector;
import com.azhar.iap_billing.enums.ErrorType;
import com.azhar.iap_billing.enums.ProductType;
import com.azhar.iap_billing.models.ProductInfo;
import com.azhar.iap_billing.models.PurchaseInfo;
import com.mimelix.coloring.princess.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IapBillingManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private List<PurchaseInfo> purchased;
    private int errors;

    private final BillingListener listener = new BillingListener() {
        @Override public void onGettingProductDetails(@NonNull List<ProductInfo> products) { }
        @Override public void onPurchasedProducts(@NonNull ProductType type, @NonNull List<PurchaseInfo> p) { purchased = p; }
        @Override public void onProductsPurchased(@NonNull List<PurchaseInfo> p) { purchased = p; }
        @Override public void onBillingError(@NonNull ErrorType error) { errors++; }
    };

    @After
    public void disconnect() {
        IapBillingManager.destroyConnector();
    }

    @Test
    public void answersUnpaidAndAPurchaseFails() {
        IapBillingManager.getInstance().connectWithBillingConnector(activity, listener);
        IapBillingManager.getInstance().purchaseFullVersion(activity);
        assertNull(purchased);
        assertEquals(2, errors);
        assertEquals(0, SharedPreference.getBuyChoise(activity));
    }

    @Test
    public void reportedPurchaseSetsBuyChoiceAndReachesListener() {
        IapBillingManager.getInstance().connectWithBillingConnector(activity, listener);
        BillingConnector.reportPurchaseForTest("full_version");
        assertEquals(1, SharedPreference.getBuyChoise(activity));
        assertEquals("full_version", purchased.get(0).getProduct());
    }
}
