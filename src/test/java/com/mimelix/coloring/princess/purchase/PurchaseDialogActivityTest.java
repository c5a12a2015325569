package com.mimelix.coloring.princess.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.azhar.iap_billing.BillingConnector;
import com.mimelix.coloring.princess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogActivityTest {
    @Test
    public void buyFailsWithUnavailableMessageAndAPurchaseCloses() {
        PurchaseDialogActivity activity = Robolectric.buildActivity(PurchaseDialogActivity.class).setup().get();
        ShadowToast.reset();
        activity.findViewById(R.id.buy).performClick();
        assertEquals(activity.getString(R.string.purchase_billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        BillingConnector.reportPurchaseForTest("full_version");
        assertTrue(activity.isFinishing());
    }
}
