/*
 * Tests IAPServiceLibrary through GameHarness. The tests cover setup and prices, failure without
 * Play services or after repeated disconnects, purchase results for each product kind, restoring
 * owned products at start, and clearing on destroy. Payments are simulated by calling the
 * library's own purchasesUpdatedListener, read by reflection, with an OK result. Store replies are
 * posted to the main looper, so each step idles it before checking NativeCallbacks.CALLS.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

public class IAPServiceLibraryTest extends GameHarness {
    /**
     * Hands paid purchases to the listener that IAPServiceLibrary gave the billing client.
     */
    private static void pay(String... productIds) {
        PurchasesUpdatedListener listener = ReflectionHelpers.getStaticField(IAPServiceLibrary.class, "purchasesUpdatedListener");
        Purchase[] purchases = new Purchase[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            purchases[i] = new Purchase(productIds[i], Purchase.PurchaseState.PURCHASED, "token-" + i, false);
        }
        listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Arrays.asList(purchases));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setupCompletesOnceWithTheCataloguePrices() throws Exception {
        start(true);

        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onIAPSetupCompleted(true)"));
        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onPriceInit"));
        assertEquals("$0.99", IAPServiceLibrary.getPrice(CONSUMABLE));
        assertEquals("$4.99", IAPServiceLibrary.getPrice(NON_CONSUMABLE));
        assertEquals("", IAPServiceLibrary.getPrice("unknown"));
    }

    @Test
    public void setupFailsWithoutPlayServicesOrAfterTheConnectionIsLostThreeTimes() throws Exception {
        start(false);
        assertTrue(NativeCallbacks.CALLS.contains("onIAPSetupCompleted(false)"));
        assertEquals(0, sConnections);

        // Rerun by hand so the second start begins from the loaded state, as a new test would.
        resetState();
        sDisconnects = true;
        start(true);
        assertEquals(3, sConnections);
        assertTrue(NativeCallbacks.CALLS.contains("onIAPSetupCompleted(false)"));
        assertFalse(NativeCallbacks.CALLS.contains("onIAPSetupCompleted(true)"));
    }

    @Test
    public void purchaseThatTheStoreLeavesUnpaidFailsForAll() throws Exception {
        start(true);
        IAPServiceLibrary.setIsBuying(true);
        IAPServiceLibrary.purchaseProduct(CONSUMABLE, false);
        ShadowLooper.idleMainLooper();
        assertFalse(NativeCallbacks.CALLS.contains("onPurchaseCompleted(All_Purchase, false)"));

        IAPServiceLibrary.setIsBuying(false);
        IAPServiceLibrary.purchaseProduct(CONSUMABLE, false);
        ShadowLooper.idleMainLooper();
        assertTrue(NativeCallbacks.CALLS.contains("onPurchaseCompleted(All_Purchase, false)"));
    }

    @Test
    public void paidConsumableIsConsumedAndNotKept() throws Exception {
        start(true);
        pay(CONSUMABLE);

        assertTrue(NativeCallbacks.CALLS.contains("onPurchaseCompleted(" + CONSUMABLE + ", true)"));
        assertFalse(IAPServiceLibrary.isProductPurchased(CONSUMABLE));
    }

    @Test
    public void paidNonConsumableAndSubscriptionAreAcknowledgedAndKept() throws Exception {
        start(true);
        pay(NON_CONSUMABLE, SUBSCRIPTION);

        assertTrue(NativeCallbacks.CALLS.contains("onPurchaseCompleted(" + NON_CONSUMABLE + ", true)"));
        assertTrue(NativeCallbacks.CALLS.contains("onPurchaseCompleted(" + SUBSCRIPTION + ", true)"));
        assertTrue(IAPServiceLibrary.isProductPurchased(NON_CONSUMABLE));
        assertTrue(IAPServiceLibrary.isProductPurchased(SUBSCRIPTION));
    }

    @Test
    public void ownedNonConsumableIsRestoredAtStartAndTheSyncReported() throws Exception {
        OWNED_INAPP.add(new Purchase(NON_CONSUMABLE, Purchase.PurchaseState.PURCHASED, "owned", true));
        start(true);

        assertTrue(IAPServiceLibrary.isProductPurchased(NON_CONSUMABLE));
        assertFalse(IAPServiceLibrary.isProductPurchased(CONSUMABLE));
        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onProductsSyncCompleted"));

        IAPServiceLibrary.syncProductsStatus();
        ShadowLooper.idleMainLooper();
        assertEquals(2, Collections.frequency(NativeCallbacks.CALLS, "onProductsSyncCompleted"));
    }

    @Test
    public void subscriptionThatTheStoreDoesNotKnowFails() throws Exception {
        // Index 2 is the subscription, the third entry of gameCatalogue.
        catalogue.remove(2);
        start(true);

        IAPServiceLibrary.purchaseProduct(SUBSCRIPTION, true);
        ShadowLooper.idleMainLooper();
        assertTrue(NativeCallbacks.CALLS.contains("onPurchaseCompleted(" + SUBSCRIPTION + ", false)"));
    }

    @Test
    public void destroyClearsTheProductsAndPurchases() throws Exception {
        start(true);
        pay(NON_CONSUMABLE);

        controller.pause().stop().destroy();
        assertFalse(IAPServiceLibrary.isProductPurchased(NON_CONSUMABLE));
        assertEquals("", IAPServiceLibrary.getPrice(CONSUMABLE));
    }
}
