/*
 * Base for the toolkit tests. Its shadows turn Firebase logEvent into entries in EVENTS and
 * EVENT_PARAMS, and Adjust ad revenue into AD_REVENUES. The billing client's connection succeeds
 * or drops according to sDisconnects, and its in-app purchase query returns OWNED_INAPP. Before
 * each test, resetState puts back the first-seen values of both libraries' static fields and
 * empties every record. start then sets the catalogue, builds and resumes AppActivity, and settles
 * the timed ad loads. Tests change OWNED_INAPP, sDisconnects or catalogue before calling start.
 */
package cn.jalnoro.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos2dx.cpp.AppActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts AppActivity under Robolectric as the game does, with the game's callbacks, the analytics
 * calls and the store's owned purchases in the tests' hands. AdmobLibrary and IAPServiceLibrary
 * keep their state in static fields: each test starts from the state that they have when loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCallbacks.ShadowAdmobLibrary.class, NativeCallbacks.ShadowIAPServiceLibrary.class,
        GameHarness.ShadowFirebaseAnalytics.class, GameHarness.ShadowAdjust.class, GameHarness.ShadowBillingClient.class})
public abstract class GameHarness {
    // These IDs match the lists in AppActivity.onCreate and the entries in gameCatalogue.
    static final String CONSUMABLE = "YOUR_CONSUMABLE_PRODUCT_ID";
    static final String NON_CONSUMABLE = "YOUR_NON_CONSUMABLE_PRODUCT_ID";
    static final String SUBSCRIPTION = "YOUR_SUBSCRIPTION_PRODUCT_ID";

    // Every Firebase event name in order, duplicates kept so tests can count them.
    static final List<String> EVENTS = new ArrayList<>();
    // Only the parameters of each name's latest event; a repeated name overwrites the earlier one.
    static final Map<String, Bundle> EVENT_PARAMS = new HashMap<>();
    static final List<AdjustAdRevenue> AD_REVENUES = new ArrayList<>();
    // Reported as owned only for in-app queries; subscription queries always get an empty list.
    static final List<Purchase> OWNED_INAPP = new ArrayList<>();
    // Counts startConnection calls, so a test can see how many connection attempts the library
    // makes.
    static int sConnections;
    static boolean sDisconnects;

    // Filled once, at the first resetState; every later reset copies these values back into the
    // fields.
    private static Map<Field, Object> sInitialState;

    protected ActivityController<AppActivity> controller;
    // A new mutable list per test, which a test may edit before start.
    protected List<ProductDetails> catalogue;

    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        @Implementation
        protected void logEvent(String name, Bundle params) {
            EVENTS.add(name);
            EVENT_PARAMS.put(name, params);
        }
    }

    @Implements(Adjust.class)
    public static class ShadowAdjust {
        @Implementation
        protected static void trackAdRevenue(AdjustAdRevenue adRevenue) {
            AD_REVENUES.add(adRevenue);
        }
    }

    /**
     * The store as the stand-in runs it, but for purchases that the tests say the user owns, and a
     * connection that the tests may drop.
     */
    @Implements(BillingClient.class)
    public static class ShadowBillingClient {
        @Implementation
        protected void startConnection(BillingClientStateListener listener) {
            sConnections++;
            // Posting delivers the setup result only after startConnection has returned and the
            // main looper is idled, as an asynchronous store would.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (sDisconnects) {
                    listener.onBillingServiceDisconnected();
                } else {
                    listener.onBillingSetupFinished(new BillingResult(BillingClient.BillingResponseCode.OK));
                }
            });
        }

        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // Copied before posting, so later changes to OWNED_INAPP don't alter a reply that is
            // already queued.
            List<Purchase> owned = new ArrayList<>();
            if (params.getProductType().equals(BillingClient.ProductType.INAPP)) {
                owned.addAll(OWNED_INAPP);
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onQueryPurchasesResponse(new BillingResult(BillingClient.BillingResponseCode.OK), owned));
        }
    }

    @Before
    public void resetState() throws IllegalAccessException {
        // The snapshot is taken only once; taking it again would record state that an earlier test
        // had already changed.
        if (sInitialState == null) {
            sInitialState = new HashMap<>();
            for (Class<?> library : new Class<?>[]{AdmobLibrary.class, IAPServiceLibrary.class}) {
                for (Field field : library.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only the libraries' own mutable static fields are kept: final ones cannot be
                    // set back, and synthetic ones are skipped.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        sInitialState.put(field, field.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> entry : sInitialState.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        NativeCallbacks.CALLS.clear();
        EVENTS.clear();
        EVENT_PARAMS.clear();
        AD_REVENUES.clear();
        OWNED_INAPP.clear();
        sConnections = 0;
        sDisconnects = false;
        // A fresh list, so a removal made by one test doesn't reach the next.
        catalogue = gameCatalogue();
    }

    static List<ProductDetails> gameCatalogue() {
        // Wrapped in an ArrayList so callers can remove entries. The price strings are what
        // getPrice returns for each ID.
        return new ArrayList<>(Arrays.asList(
                new ProductDetails(CONSUMABLE, BillingClient.ProductType.INAPP, "$0.99"),
                new ProductDetails(NON_CONSUMABLE, BillingClient.ProductType.INAPP, "$4.99"),
                new ProductDetails(SUBSCRIPTION, BillingClient.ProductType.SUBS, "$2.99")));
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registers the package so FunctionLibrary's getPackageInfo lookup finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /**
     * Starts the game on a device that has Google Play services or not, and waits until the first
     * ads have loaded.
     */
    protected AppActivity start(boolean withPlayServices) throws InterruptedException {
        if (withPlayServices) {
            installPlayServices();
        }
        BillingClient.setCatalogue(catalogue);
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Lets the ad requests, which wait up to 2 s on timers (with room for a late timer thread), run to their answers.
     */
    static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // 2500 ms covers the 2 s timers with half a second to spare. Idling before and after runs
        // the main-thread posts on each side of the timers.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
    }
}
