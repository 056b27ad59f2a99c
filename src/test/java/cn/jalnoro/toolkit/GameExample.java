package cn.jalnoro.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.cocos2dx.cpp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Starts the game's activity under Robolectric and plays the game's C++ side: it calls the toolkit
 * as the game does and prints what it asks and every callback that it receives.
 * Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCallbacks.ShadowAdmobLibrary.class, NativeCallbacks.ShadowIAPServiceLibrary.class})
public class GameExample {
    private static void waitForAnswers() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(2100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void play() throws InterruptedException {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        BillingClient.setCatalogue(Arrays.asList(
                new ProductDetails("YOUR_CONSUMABLE_PRODUCT_ID", BillingClient.ProductType.INAPP, "$0.99"),
                new ProductDetails("YOUR_NON_CONSUMABLE_PRODUCT_ID", BillingClient.ProductType.INAPP, "$4.99"),
                new ProductDetails("YOUR_SUBSCRIPTION_PRODUCT_ID", BillingClient.ProductType.SUBS, "$2.99")));

        System.out.println("game: start AppActivity");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        waitForAnswers();

        System.out.println("game -> isFullAdLoaded: " + AdmobLibrary.isFullAdLoaded());
        System.out.println("game -> isRewardedAdLoaded: " + AdmobLibrary.isRewardedAdLoaded());

        System.out.println("game -> setBannerVisible(true)");
        AdmobLibrary.setBannerVisible(true);
        ShadowLooper.idleMainLooper();
        System.out.println("game -> getBannerHeight: " + AdmobLibrary.getBannerHeight());
        System.out.println("game -> getBannerIsTop: " + AdmobLibrary.getBannerIsTop());

        System.out.println("game -> doShowFullAd");
        AdmobLibrary.doShowFullAd();
        ShadowLooper.idleMainLooper();

        System.out.println("game -> showRewardedAd(level_end)");
        AdmobLibrary.showRewardedAd("level_end");
        waitForAnswers();

        System.out.println("game -> getPrice(YOUR_CONSUMABLE_PRODUCT_ID): " + IAPServiceLibrary.getPrice("YOUR_CONSUMABLE_PRODUCT_ID"));
        System.out.println("game -> isProductPurchased(YOUR_NON_CONSUMABLE_PRODUCT_ID): "
                + IAPServiceLibrary.isProductPurchased("YOUR_NON_CONSUMABLE_PRODUCT_ID"));
        System.out.println("game -> purchaseProduct(YOUR_CONSUMABLE_PRODUCT_ID)");
        IAPServiceLibrary.purchaseProduct("YOUR_CONSUMABLE_PRODUCT_ID", false);
        ShadowLooper.idleMainLooper();

        System.out.println("game: close AppActivity");
        controller.pause().stop().destroy();
    }
}
