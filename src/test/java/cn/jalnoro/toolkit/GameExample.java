/*
 * Runs the game as a walk-through, not as a check, and asserts nothing. It installs Play services,
 * gives the billing client the game catalogue and starts AppActivity. It then makes the C++ side's
 * calls in turn: ad status queries, the banner, an interstitial, a rewarded ad, a price, an
 * ownership check and a purchase. Each call is printed with "game ->", while NativeCallbacks
 * prints the replies with "game <-". It does not extend GameHarness, so resetState does not run
 * before it.
 */
package cn.jalnoro.toolkit;

import com.android.billingclient.api.BillingClient;
import com.cocos2dx.cpp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game's activity under Robolectric and plays the game's C++ side: it calls the toolkit
 * as the game does and prints what it asks and every callback that it receives.
 * Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCallbacks.ShadowAdmobLibrary.class, NativeCallbacks.ShadowIAPServiceLibrary.class})
public class GameExample {
    @Test
    public void play() throws InterruptedException {
        GameHarness.installPlayServices();
        // The catalogue has to be in place before the activity starts billing, as in
        // GameHarness.start.
        BillingClient.setCatalogue(GameHarness.gameCatalogue());

        System.out.println("game: start AppActivity");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Waits out the timer-delayed ad loads so the status queries below see loaded ads.
        GameHarness.settle();

        System.out.println("game -> isFullAdLoaded: " + AdmobLibrary.isFullAdLoaded());
        System.out.println("game -> isRewardedAdLoaded: " + AdmobLibrary.isRewardedAdLoaded());

        System.out.println("game -> setBannerVisible(true)");
        AdmobLibrary.setBannerVisible(true);
        ShadowLooper.idleMainLooper();
        System.out.println("game -> getBannerHeight: " + AdmobLibrary.getBannerHeight());
        System.out.println("game -> getBannerIsTop: " + AdmobLibrary.getBannerIsTop());

        System.out.println("game -> doShowFullAd");
        AdmobLibrary.doShowFullAd();
        // Idling runs the posted show and its close callback.
        ShadowLooper.idleMainLooper();

        System.out.println("game -> showRewardedAd(level_end)");
        AdmobLibrary.showRewardedAd("level_end");
        // settle, rather than a plain idle, lets the reload after the rewarded ad finish.
        GameHarness.settle();

        System.out.println("game -> getPrice(YOUR_CONSUMABLE_PRODUCT_ID): " + IAPServiceLibrary.getPrice("YOUR_CONSUMABLE_PRODUCT_ID"));
        System.out.println("game -> isProductPurchased(YOUR_NON_CONSUMABLE_PRODUCT_ID): "
                + IAPServiceLibrary.isProductPurchased("YOUR_NON_CONSUMABLE_PRODUCT_ID"));
        System.out.println("game -> purchaseProduct(YOUR_CONSUMABLE_PRODUCT_ID)");
        // The flag is false for in-app products; the tests pass true only for the subscription.
        IAPServiceLibrary.purchaseProduct("YOUR_CONSUMABLE_PRODUCT_ID", false);
        ShadowLooper.idleMainLooper();

        System.out.println("game: close AppActivity");
        // Runs onDestroy, which tears down both libraries.
        controller.pause().stop().destroy();
    }
}
