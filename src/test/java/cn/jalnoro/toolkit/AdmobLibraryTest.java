/*
 * Tests AdmobLibrary by starting AppActivity through GameHarness and driving the library two ways:
 * through its static methods, and through the MAX listeners that it keeps in static fields, which
 * the tests reach by reflection. They check the banner view's layout and visibility, the native
 * callbacks recorded in NativeCallbacks.CALLS, the Firebase events, the ThinkingData log lines and
 * the Adjust revenue records. Main-thread posts run only when the looper is idled, and settle
 * waits out the timer-delayed reload requests. Because of that, many assertions come right after
 * an idle or a settle.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.cocos2dx.cpp.AppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;

public class AdmobLibraryTest extends GameHarness {
    private static final String BANNER_ID = "YOUR_MAX_BANNER_AD_UNIT_ID";

    /**
     * Expects the banner to be the first child of the game's frame layout, which is itself the
     * first child of the content view. Any other layout order fails with a ClassCastException.
     */
    private static MaxAdView banner(AppActivity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout game = (FrameLayout) frame.getChildAt(0);
        return (MaxAdView) game.getChildAt(0);
    }

    /**
     * Returns the gravity held in the banner's FrameLayout params, which is where the top and
     * horizontal-alignment settings show up.
     */
    private static int gravity(MaxAdView banner) {
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    /**
     * An event counts as sent to ThinkingData when a log line under the SDK's tag contains its
     * name with a space on each side. Without the spaces, "ad_inter_request" would also match a
     * line naming "ad_inter_request_success".
     */
    private static boolean thinkingTracked(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            if (item.msg.contains(" " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInitialisesOnceAndRequestsAllThreeFormats() throws Exception {
        AppActivity activity = start(true);

        assertEquals(BANNER_ID, banner(activity).getAdUnitId());
        assertTrue(AdmobLibrary.isFullAdLoaded());
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onRewardedAdLoadedFinish"));
        for (String event : new String[]{"ad_mediation_init_success", "ad_inter_request_1st", "ad_inter_request",
                "ad_inter_request_success", "ad_reward_request_1st", "ad_reward_request", "ad_reward_request_success"}) {
            assertEquals(event, 1, Collections.frequency(EVENTS, event));
            assertTrue(event, thinkingTracked(event));
        }

        // A new frame layout and a fresh settle give the second init every chance to log; the
        // count of one shows that it did not.
        AdmobLibrary.initData(activity, new FrameLayout(activity));
        settle();
        assertEquals(1, Collections.frequency(EVENTS, "ad_mediation_init_success"));
    }

    @Test
    public void bannerSitsAtTheBottomAndFollowsTheGame() throws Exception {
        AppActivity activity = start(true);
        MaxAdView banner = banner(activity);
        // 50 dp in pixels: a density of 1.5 gives 75 px and a density of 2.0 gives 100 px.
        int heightPx = Math.round(50 * activity.getResources().getDisplayMetrics().density);

        assertEquals(Gravity.BOTTOM, gravity(banner) & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(heightPx, banner.getLayoutParams().height);
        assertEquals(heightPx, AdmobLibrary.getBannerHeight(), 0f);
        assertEquals(View.GONE, banner.getVisibility());

        AdmobLibrary.setBannerVisible(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(NativeCallbacks.CALLS.contains("onBannerShow"));

        AdmobLibrary.setBannerIsTop(true);
        // In these tests, alignment 0 gives Gravity.LEFT and 2 gives Gravity.RIGHT.
        AdmobLibrary.setHorizontalAlignment(0);
        ShadowLooper.idleMainLooper();
        assertTrue(AdmobLibrary.getBannerIsTop());
        assertEquals(Gravity.TOP | Gravity.LEFT, gravity(banner));

        AdmobLibrary.setBannerIsTop(false);
        AdmobLibrary.setHorizontalAlignment(2);
        AdmobLibrary.setBannerVisible(false);
        ShadowLooper.idleMainLooper();
        assertFalse(AdmobLibrary.getBannerIsTop());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(banner));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerSettingsMadeBeforeTheFirstLoadAreAppliedThen() throws Exception {
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.setBannerIsTop(true);
        MaxAdView banner = banner(start(true));

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP, gravity(banner) & Gravity.TOP);
        assertTrue(NativeCallbacks.CALLS.contains("onBannerShow"));
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        start(true);

        AdmobLibrary.doShowFullAd();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onInterstitialClosed"));
        assertFalse(AdmobLibrary.isFullAdLoaded());

        settle();
        assertTrue(AdmobLibrary.isFullAdLoaded());
    }

    @Test
    public void requestsWithinTheDelayLoadOnceAndLeaveNoTimerThread() throws Exception {
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        start(true);

        AdmobLibrary.doShowFullAd();
        ShadowLooper.idleMainLooper();
        AdmobLibrary.requestFullAds();
        AdmobLibrary.requestRewardedAds();
        settle();
        // Two requests: the one at start and the single reload after the show. The explicit
        // requestFullAds adds none.
        assertEquals(2, Collections.frequency(EVENTS, "ad_inter_request"));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads created during this test and named as java.util.Timer names its threads
            // are checked, so threads from the runner or from earlier tests are left out.
            if (thread.getName().startsWith("Timer-") && !earlier.contains(thread)) {
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void interstitialShowWithNothingLoadedClosesAtOnceAndRequestsOne() throws Exception {
        start(true);
        MaxAdListener listener = ReflectionHelpers.getStaticField(AdmobLibrary.class, "mMAXInterstitialListener");
        listener.onAdLoadFailed("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", new MaxError(-1009));

        AdmobLibrary.doShowFullAd();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(NativeCallbacks.CALLS, "onInterstitialClosed"));

        settle();
        assertTrue(AdmobLibrary.isFullAdLoaded());
        // Two requests in all: the one at start and one more after the failure and the empty show.
        assertEquals(2, Collections.frequency(EVENTS, "ad_inter_request"));
    }

    @Test
    public void rewardedAdWatchedToTheEndIsViewedAndReloads() throws Exception {
        start(true);

        AdmobLibrary.showRewardedAd("level_end");
        ShadowLooper.idleMainLooper();
        assertTrue(NativeCallbacks.CALLS.contains("onRewardedAdViewed"));
        assertFalse(NativeCallbacks.CALLS.contains("onRewardedAdCanceled"));
        assertFalse(AdmobLibrary.isRewardedAdLoaded());

        settle();
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
        assertEquals(2, Collections.frequency(NativeCallbacks.CALLS, "onRewardedAdLoadedFinish"));
    }

    @Test
    public void rewardedAdNotLoadedOrClosedBeforeTheRewardIsCanceled() throws Exception {
        start(true);
        AdmobLibrary.showRewardedAd("level_end");
        ShadowLooper.idleMainLooper();
        // Clearing the list makes the next assertion prove that this show produced that one
        // callback and nothing else.
        NativeCallbacks.CALLS.clear();

        AdmobLibrary.showRewardedAd("level_end");
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("onRewardedAdCanceled"), NativeCallbacks.CALLS);

        settle();
        MaxAdListener listener = ReflectionHelpers.getStaticField(AdmobLibrary.class, "mMaxRewardListener");
        // An onAdHidden with no reward before it acts as the user closing the ad early.
        listener.onAdHidden(new MaxAd("YOUR_MAX_REWARDED_AD_UNIT_ID", MaxAdFormat.REWARDED));
        ShadowLooper.idleMainLooper();
        assertEquals(2, Collections.frequency(NativeCallbacks.CALLS, "onRewardedAdCanceled"));
        assertFalse(NativeCallbacks.CALLS.contains("onRewardedAdViewed"));
        // Lets the reload started by the hide run before the test ends.
        settle();
    }

    @Test
    public void paidImpressionsReachAdjustAndFirebaseAndAddUpToTheThreshold() throws Exception {
        AppActivity activity = start(true);
        // the banner's first load is the first paid impression
        AdjustAdRevenue revenue = AD_REVENUES.get(0);
        assertEquals("applovin_max_sdk", revenue.source);
        assertEquals(MaxAd.REVENUE, revenue.revenue, 0);
        assertEquals("USD", revenue.currency);
        assertEquals("AppLovin", revenue.adRevenueNetwork);
        assertEquals(BANNER_ID, revenue.adRevenueUnit);
        assertEquals("default", revenue.adRevenuePlacement);
        for (String event : new String[]{"ad_impression", "Ad_Impression_Revenue"}) {
            Bundle params = EVENT_PARAMS.get(event);
            assertEquals(MaxAd.REVENUE, params.getDouble("value"), 0);
            assertEquals("USD", params.getString("currency"));
            assertEquals("BANNER", params.getString("ad_format"));
        }
        // -1 is the default returned when the key is missing, so a missing cache entry can't pass
        // as a stored value.
        float cached = activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE).getFloat("TaichiTroasCache", -1f);
        assertEquals(MaxAd.REVENUE, cached, 1e-6);

        AdmobLibrary.doShowFullAd();
        ShadowLooper.idleMainLooper();
        // Banner plus interstitial, two impressions, stay below the threshold.
        assertFalse(EVENTS.contains("Total_Ads_Revenue_001"));
        AdmobLibrary.showRewardedAd("level_end");
        ShadowLooper.idleMainLooper();

        assertEquals(3, AD_REVENUES.size());
        assertEquals(3 * MaxAd.REVENUE, EVENT_PARAMS.get("Total_Ads_Revenue_001").getDouble("value"), 1e-6);
        cached = activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE).getFloat("TaichiTroasCache", -1f);
        // Once the total event fires, the running total restarts from zero.
        assertEquals(0f, cached, 0f);
        settle();
    }

    @Test
    public void failedLoadsAreReportedAndRetriedWithDoublingDelaysUpTo64Seconds() throws Exception {
        start(true);
        for (String listenerField : new String[]{"mMAXInterstitialListener", "mMaxRewardListener"}) {
            MaxAdListener listener = ReflectionHelpers.getStaticField(AdmobLibrary.class, listenerField);
            for (int attempt = 1; attempt <= 7; attempt++) {
                listener.onAdLoadFailed("unit", new MaxError(-5001));
                // The delay is the gap between now and the next task queued on the main looper,
                // which must be the retry.
                long delay = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
                assertEquals(listenerField + " attempt " + attempt, 1000L << Math.min(attempt, 6), delay);
                // Moves the clock just far enough to run the retry before the next failure is
                // reported.
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(delay));
            }
        }
        assertEquals("Code:-5001", EVENT_PARAMS.get("ad_inter_request_fail").getString("error_message"));
        assertEquals("Code:-5001", EVENT_PARAMS.get("ad_reward_request_fail").getString("error_message"));
        assertTrue(thinkingTracked("ad_reward_request_fail"));

        // Once no further failure is reported, the pending retries load both formats.
        settle();
        assertTrue(AdmobLibrary.isFullAdLoaded());
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
    }

    @Test
    public void bannerIsRemovedAfterItsSixthFailedLoadInARow() throws Exception {
        AppActivity activity = start(true);
        MaxAdView banner = banner(activity);
        FrameLayout game = (FrameLayout) banner.getParent();
        MaxAdListener listener = ReflectionHelpers.getStaticField(AdmobLibrary.class, "mMaxBannerListener");

        for (int failure = 1; failure <= 5; failure++) {
            listener.onAdLoadFailed(BANNER_ID, new MaxError(-1009));
        }
        assertSame(game, banner.getParent());

        listener.onAdLoadFailed(BANNER_ID, new MaxError(-1009));
        assertNull(banner.getParent());
    }

    @Test
    public void destroyTearsTheBannerDown() throws Exception {
        AppActivity activity = start(true);
        MaxAdView banner = banner(activity);

        controller.pause().stop().destroy();
        assertNull(ReflectionHelpers.getStaticField(AdmobLibrary.class, "mBannerAdView"));
        banner.loadAd();
        ShadowLooper.idleMainLooper();
        // The count stays at the single impression from start.
        assertEquals(1, AD_REVENUES.size());
    }
}
