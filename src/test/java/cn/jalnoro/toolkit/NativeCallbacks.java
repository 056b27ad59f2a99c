/*
 * Robolectric uses these shadows in place of the libraries' static callback methods whenever a
 * test's @Config lists them, so the Java side can be driven without the game's native code. Each
 * call becomes one string in CALLS: the method name, followed by its arguments in parentheses when
 * it has any. Tests match these exact strings, for example "onPurchaseCompleted(All_Purchase,
 * false)".
 */
package cn.jalnoro.toolkit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's C++ side: shadows of the native callbacks of AdmobLibrary and IAPServiceLibrary,
 * which print each call and keep it in CALLS.
 */
public class NativeCallbacks {
    /**
     * Static and never emptied here; GameHarness.resetState and the tests clear it.
     */
    public static final List<String> CALLS = new ArrayList<>();

    /**
     * Appended in call order, so tests can check order, counts and absence.
     */
    static void received(String call) {
        System.out.println("game <- " + call);
        CALLS.add(call);
    }

    @Implements(AdmobLibrary.class)
    public static class ShadowAdmobLibrary {
        @Implementation
        protected static void onBannerShow() {
            received("onBannerShow");
        }

        @Implementation
        protected static void onInterstitialClosed() {
            received("onInterstitialClosed");
        }

        @Implementation
        protected static void onRewardedAdCanceled() {
            received("onRewardedAdCanceled");
        }

        @Implementation
        protected static void onRewardedAdViewed() {
            received("onRewardedAdViewed");
        }

        @Implementation
        protected static void onRewardedAdLoadedFinish() {
            received("onRewardedAdLoadedFinish");
        }
    }

    @Implements(IAPServiceLibrary.class)
    public static class ShadowIAPServiceLibrary {
        @Implementation
        protected static void onProductsSyncCompleted() {
            received("onProductsSyncCompleted");
        }

        @Implementation
        protected static void onPriceInit() {
            received("onPriceInit");
        }

        @Implementation
        protected static void onPurchaseCompleted(String skuName, boolean couldProvide) {
            // Formatted as name, then the ID and the boolean separated by ", ", which the tests'
            // expected strings copy exactly.
            received("onPurchaseCompleted(" + skuName + ", " + couldProvide + ")");
        }

        @Implementation
        protected static void onIAPSetupCompleted(boolean couldProvide) {
            received("onIAPSetupCompleted(" + couldProvide + ")");
        }
    }
}
