/*
 * Checks the premium purchase flow and how each billing result sets the paid state. The first test
 * opens the premium screen from the main screen and taps subscribe, which leaves the user unpaid.
 * It then hands a completed purchase straight to the screen's billing manager. That purchase
 * finishes the screen with the purchased result, and the still-open main screen drops its ads. The
 * second test feeds a manager a pending purchase, a completed one and a cancel, one after another,
 * and checks the paid flag and observer count after each.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.billing.BillingObserver;
import com.calrelin.skinsvr.ui.activity.billing.BillingActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 15: the premium screen leaves the user unpaid here; a purchase handed in by the test returns
 * result 321 and removes the ads. Then BillingManager's handling of each purchase result.
 */
public class BillingTest extends AppTest {

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(int state) throws Exception {
        // Builds a purchase from raw JSON with the product id the app sells; only the
        // purchaseState field varies between calls.
        return new Purchase("{\"productId\":\"com.univeravatarsub\",\"purchaseToken\":\"token\",\"purchaseState\":" + state + "}", "signature");
    }

    @Test
    public void purchaseOnPremiumScreenReturns321AndRemovesAds() throws Exception {
        storeServerList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView catalogue = main.findViewById(R.id.fragment_avatars_recycler_view);
        // Waits for the full first page of ten rows and checks it holds at least one native ad row
        // (3), so the later drop of ads is a real change.
        assertTrue(waitFor(() -> rows(catalogue).size() == 10 ? rows(catalogue) : null).contains(3));
        main.findViewById(R.id.main_btn_open_premium).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BillingActivity.REQUEST_CODE, started.requestCode);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, started.intent).setup().get();

        billing.findViewById(R.id.billing_btn_subscribe).performClick();
        // The supplier is already true, so this returns after one 100 ms idle of the main looper,
        // letting the click's posted work run.
        waitFor(() -> true);
        assertFalse(billing.isFinishing());
        assertFalse(BillingManager.purchased);

        // Reaches the activity's presenter, then its billingManager, by reflection, so the test
        // can feed the purchase in directly without a billing client.
        BillingManager manager = ReflectionHelpers.getField(ReflectionHelpers.getField(billing, "presenter"), "billingManager");
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(0)));

        assertEquals(BillingActivity.RESULT_PURCHASED, shadowOf(billing).getResultCode());
        assertTrue(billing.isFinishing());
        // The main screen reacts while still open, without being handed the billing screen's
        // result.
        assertEquals(View.GONE, main.findViewById(R.id.main_btn_open_premium).getVisibility());
        // Same six avatars, but both ad rows are gone: title, six avatars, footer, eight rows in
        // all.
        assertEquals(Arrays.asList(4, 2, 2, 2, 2, 2, 2, 1), waitFor(() -> rows(catalogue).size() == 8 ? rows(catalogue) : null));
    }

    @Test
    public void purchaseResultsSetPurchasedOnlyForCompletedPurchase() throws Exception {
        BillingManager manager = new BillingManager(Robolectric.buildActivity(MainActivity.class).setup().get());
        AtomicInteger notified = new AtomicInteger();
        // Counts how many times the observer is notified.
        BillingObserver observer = new BillingObserver(notified::incrementAndGet);
        // Registration is static and outlives this test, hence the removal in the finally block.
        BillingManager.registerObserver(observer);
        try {
            manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(4)));
            // An OK result with purchase state 4 does not mark the user paid.
            assertFalse(manager.isPurchased());

            manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(0)));
            assertTrue(manager.isPurchased());
            // One notification across the two OK updates.
            assertEquals(1, notified.get());

            // A cancel comes with a null purchase list; it must be accepted and it clears the paid
            // flag set just above.
            manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
            assertFalse(manager.isPurchased());
        } finally {
            BillingManager.removeObserver(observer);
        }
    }
}
