/*
 * Checks, against the billing service that always answers unavailable, that tapping buy in
 * PurchaseDialogActivity shows the billing-unavailable toast, keeps the dialog open and leaves the
 * stored buy choice at 0. It then checks that a purchase reported later for full_version sets the
 * buy choice to 1 and finishes the activity.
 */
package com.mimelix.coloring.princess.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.azhar.iap_billing.BillingConnector;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;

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
        // Clears any toast shown during setup, so the assertion below sees only the one the buy
        // click shows.
        ShadowToast.reset();
        activity.findViewById(R.id.buy).performClick();
        assertEquals(activity.getString(R.string.purchase_billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, SharedPreference.getBuyChoise(activity));

        // Reaches the activity only if its connector was connected, not released, and lists
        // full_version among its product ids.
        BillingConnector.reportPurchaseForTest("full_version");
        assertEquals(1, SharedPreference.getBuyChoise(activity));
        assertTrue(activity.isFinishing());
    }
}
