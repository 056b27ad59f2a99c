/*
 * Drives AppLovin MAX banner, interstitial and rewarded ads for a cocos2d-x activity, with all
 * state held in static fields. initData stores the activity and the frame that holds the banner,
 * reads the device name and starts SDK initialization; once the SDK reports ready, banner,
 * interstitial and rewarded loads begin. Public calls check init, in-flight and loaded flags, do
 * view and ad work on the UI thread, and report outcomes to native code on the GL thread.
 * Interstitial and rewarded loads are delayed by one-shot Timers and retried with exponential
 * backoff after failures. Paid revenue is sent to Adjust and Firebase, and small amounts build up
 * in SharedPreferences until they are reported.
 */
package cn.jalnoro.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cocos2dx.cpp.AppActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AdmobLibrary {
    /**
     * Number of failed banner loads tolerated: onAdLoadFailed destroys the banner view once the
     * failure count since the last success exceeds this, which happens on the sixth failure in a
     * row.
     */
    private static final int MAX_LOAD_BANNER_TRY_TIMES = 5;
    /**
     * Threshold for isLowMemoryDevice: a getMemoryFree value of 512 or less makes the request
     * paths use the second ad unit ID when one is set.
     */
    private static final int LOW_MEMORY_DEVICE_MB = 512;

    private static MaxAdView mBannerAdView;//横幅
    private static MaxInterstitialAd mInterstitialAds;//插屏
    private static MaxRewardedAd mRewardVideoAds;//激励视频

    /**
     * Consecutive banner load failures; reset to 0 by every banner onAdLoaded, refreshes included,
     * and compared with MAX_LOAD_BANNER_TRY_TIMES.
     */
    private static int m_BannerLoadTimes = 0;

    private static AppActivity mAppActivity;
    /**
     * Container the banner view is added to and removed from; only initData sets it, so banner
     * calls need initData to have run first.
     */
    private static FrameLayout m_frameTarget;
    /**
     * Layout params shared by the banner view and by the top, visibility and alignment setters;
     * created in impRequestBannerAd, so they stay null until a banner request has reached the UI
     * thread.
     */
    private static FrameLayout.LayoutParams m_layoutInfo;
    private static boolean m_isBannerAtTop = false;
    private static boolean m_bannerVisible = false;
    /**
     * Banner height in pixels, taken from the adaptive banner height when the view is created;
     * getBannerHeight returns it.
     */
    private static float m_BannerHeight = 0f;
    /**
     * Horizontal gravity bits that are combined with TOP or BOTTOM whenever the banner layout is
     * rebuilt; only setHorizontalAlignment changes it.
     */
    private static int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;

    private static boolean m_isFullAdLoaded = false;
    /**
     * Set before the asynchronous SDK start, so a second initializeMobileAds call does nothing;
     * isAdmobInitFinish turns true only in the SDK callback, and the request and show paths wait
     * for that flag.
     */
    private static boolean isInitializeMobileAds = false;

    /**
     * Alternate IDs used in place of the first ones on low-memory devices; while they are empty,
     * the first IDs are used.
     */
    private static String mFirstBannerId = "";
    private static String mSecondBannerId = "";
    private static String mFirstFullId = "";
    private static String mSecondFullId = "";
    private static String mFirstVideoId = "";
    private static String mSecondVideoId = "";

    /**
     * Lowercased Build.DEVICE, compared exactly with each entry of the disable-model lists; it
     * stays "unknown" if reading the device name throws.
     */
    private static String mCurDevice = "unknown";
    private static String mDisableModelsAllStr = "";
    private static String mDisableModelsBannerStr = "";
    private static String mDisableModelsFullStr = "";
    private static String mDisableModelsRewardStr = "";
    /**
     * Cached result of the per-format disable check: 0 means not yet checked, 1 means this device
     * is listed, 2 means it is not. Once the value is nonzero, the list string is not parsed
     * again.
     */
    private static int mDisableModelsBannerType = 0;
    private static int mDisableModelsFullType = 0;
    private static int mDisableModelsRewardType = 0;

    /**
     * True until the first load of that format succeeds or fails; it decides whether the request
     * and failure analytics events also get their "1st" variant.
     */
    private static boolean mIsFullFirstRequest = true;
    private static boolean mIsRewardVideoFirstRequest = true;

    /**
     * Consecutive load failures per format, reset on success; the retry delay is 2 to the power of
     * min(6, attempts) seconds.
     */
    private static int mInterstitialAdsAttempt;//加载次数
    private static int mRewardVideoAttempt;//加载次数

    private static boolean mIsRewardVideoAdsLoaded = false;//视频广告预加载状态
    private static boolean mIsRewardVideoAdsWatched = false;//是否打开广告 是否观看完成
    private static boolean isAdmobInitFinish = false;
    /**
     * Set once a banner request passes all checks and never cleared, so requestBannerAds builds
     * the banner view at most once per process.
     */
    private static boolean isRequestBannerFinish = false;
    /**
     * In-flight flags: true from the moment a load is issued until onAdLoaded or onAdLoadFailed
     * clears them, or until a thrown exception or a failed show resets them; the imp request
     * methods skip while they are set.
     */
    private static boolean isRequestFullAdsLoad = false;
    private static boolean isRequestVideoAdsLoad = false;
    private static boolean m_isBannerLoaded = false;
    /**
     * Ad handed from the revenue callback to its UI-thread runnable, which clears it after
     * reporting.
     */
    private static MaxAd mMaxAD;
    private static String mEventName = "";


    /**
     * Entry point for the activity: stores the activity and the banner container, sets the ad unit
     * IDs, records the device name and starts SDK init. Most other paths return early until this
     * has run, because they check mAppActivity.
     */
    public static void initData(AppActivity appActivity, FrameLayout frameTarget) {
        //设置AD
        mAppActivity = appActivity;
        m_frameTarget = frameTarget;

        mFirstBannerId = "YOUR_MAX_BANNER_AD_UNIT_ID";
        mSecondBannerId = "";

        mFirstFullId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
        mSecondFullId = "";

        mFirstVideoId = "YOUR_MAX_REWARDED_AD_UNIT_ID";
        mSecondVideoId = "";

        try {
            // Lowercased so matching does not depend on how Build.DEVICE is cased; because equals
            // is case-sensitive, entries in the disable lists must be lowercase to match.
            mCurDevice = Build.DEVICE.toLowerCase();
        } catch (Exception e) {

        }
        Log.e("Hello mCurDevice:", mCurDevice);

        initializeMobileAds();
    }

    /**
     * Stores the semicolon-separated device lists that switch ads off, one for all formats and one
     * for each format. The per-format checks cache their result in the Type fields, and this
     * method does not reset them, so lists set after a check has run do not change that format's
     * result. Only initializeMobileAds reads the all-formats list.
     */
    private static void setDisableModelsStr(String disableModelsAllStr, String disableModelsBannerStr, String disableModelsFullStr, String disableModelsRewardStr) {
        mDisableModelsAllStr = disableModelsAllStr;
        mDisableModelsBannerStr = disableModelsBannerStr;
        mDisableModelsFullStr = disableModelsFullStr;
        mDisableModelsRewardStr = disableModelsRewardStr;
        Log.d("Hello", "mDisableModelsAllStr: " + mDisableModelsAllStr);
        Log.d("Hello", "mDisableModelsBannerStr: " + mDisableModelsBannerStr);
        Log.d("Hello", "mDisableModelsFullStr: " + mDisableModelsFullStr);
        Log.d("Hello", "mDisableModelsRewardStr: " + mDisableModelsRewardStr);
    }

    ///////////////////////////////////
    private static boolean isDisableModelsAllStr() {
        // Without an activity the check reports the format as disabled, which stops the caller
        // before it touches the activity.
        if (mAppActivity == null) {
            return true;
        }

        // An empty list disables nothing.
        if (mDisableModelsAllStr.equals("") || mDisableModelsAllStr.isEmpty()) {
            Log.d("Hello", "isDisableModelsAllStr: null");
            return false;
        }

        // Example: the list "a01;b02" on a device named "b02" splits into two entries; the second
        // matches, so the SDK is never initialized.
        String[] disableModelsStrArray = mDisableModelsAllStr.split(";");
        for (String disableModel : disableModelsStrArray) {
            if (disableModel.equals(mCurDevice)) {
                Log.d("Hello", "isDisableModelsAllStr");
                return true;
            }
        }
        return false;
    }

    private static boolean isDisableModelsBannerStr() {
        if (mAppActivity == null) {
            return true;
        }

        if (mDisableModelsBannerStr.equals("") || mDisableModelsBannerStr.isEmpty()) {
            Log.d("Hello", "isDisableModelsBannerStr: null");
            return false;
        }

        // The first call parses the list and stores 1 or 2; later calls only read the cache.
        // Example: the list "x;y" on device "z" stores 2 and returns false now and on every later
        // call.
        if (mDisableModelsBannerType == 0) {
            String[] disableModelsStrArray = mDisableModelsBannerStr.split(";");
            for (String disableModel : disableModelsStrArray) {
                if (disableModel.equals(mCurDevice)) {
                    Log.d("Hello", "isDisableModelsBannerStr: 0");
                    mDisableModelsBannerType = 1;
                    return true;
                }
            }
            mDisableModelsBannerType = 2;
        } else {
            if (mDisableModelsBannerType == 1) {
                Log.d("Hello", "isDisableModelsBannerStr: 1");
                return true;
            }
        }

        return false;
    }

    private static boolean isDisableModelsFullStr() {
        if (mAppActivity == null) {
            return true;
        }

        if (mDisableModelsFullStr.equals("") || mDisableModelsFullStr.isEmpty()) {
            Log.d("Hello", "mDisableModelsFullStr: null");
            return false;
        }

        // Same cached parse as the banner check, using mDisableModelsFullType for interstitials.
        if (mDisableModelsFullType == 0) {
            String[] disableModelsStrArray = mDisableModelsFullStr.split(";");
            for (String disableModel : disableModelsStrArray) {
                if (disableModel.equals(mCurDevice)) {
                    Log.d("Hello", "isDisableModelsFullStr: 0");
                    mDisableModelsFullType = 1;
                    return true;
                }
            }
            mDisableModelsFullType = 2;
        } else {
            if (mDisableModelsFullType == 1) {
                Log.d("Hello", "isDisableModelsFullStr: 1");
                return true;
            }
        }

        return false;
    }

    private static boolean isDisableModelsRewardStr() {
        if (mAppActivity == null) {
            return true;
        }

        if (mDisableModelsRewardStr.equals("") || mDisableModelsRewardStr.isEmpty()) {
            Log.d("Hello", "mDisableModelsRewardStr: null");
            return false;
        }

        // Same cached parse as the banner check, using mDisableModelsRewardType for rewarded ads.
        if (mDisableModelsRewardType == 0) {
            String[] disableModelsStrArray = mDisableModelsRewardStr.split(";");
            for (String disableModel : disableModelsStrArray) {
                if (disableModel.equals(mCurDevice)) {
                    Log.d("Hello", "isDisableModelsRewardStr: 0");
                    mDisableModelsRewardType = 1;
                    return true;
                }
            }
            mDisableModelsRewardType = 2;
        } else {
            if (mDisableModelsRewardType == 1) {
                Log.d("Hello", "isDisableModelsRewardStr: 1");
                return true;
            }
        }

        return false;
    }

    ////////////////////////////////////////////
    //Ads Init
    private static void initializeMobileAds() {
        // Starts the SDK once. It needs mAppActivity, skips if init has already started, and skips
        // entirely when the device is in the all-formats list; isAdmobInitFinish then stays false,
        // the request paths return early, and show calls answer closed or canceled.
        if (mAppActivity == null) {
            return;
        }

        if (isInitializeMobileAds) {
            return;
        }

        if (isDisableModelsAllStr()) {
            return;
        }

        // Set before posting to the UI thread, so a repeat call made before the SDK callback does
        // not start a second init.
        isInitializeMobileAds = true;

        Log.d("Hello", "initializeMobileAds");

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The mediation provider is set on the SDK instance before initializeSdk is
                // called.
                AppLovinSdk.getInstance(mAppActivity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(mAppActivity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        // AppLovin SDK is initialized, start loading ads
                        Log.d("Hello MobileAds", "MobileAds onInitializationComplete!!");
                        FirebaseAnalyticsLibrary.trackEvent("ad_mediation_init_success");
                        FirebaseAnalyticsLibrary.trackEventThinking("ad_mediation_init_success");
                        // From here the request methods pass their init check; the three calls
                        // below make the first load of each format.
                        isAdmobInitFinish = true;
                        requestBannerAds();
                        requestFullAds();
                        requestRewardedAds();
                    }
                });

            }
        });
    }

    /**
     * A device counts as low memory when getMemoryFree returns 512 or less; the request paths then
     * prefer the second ad unit ID if one is set.
     */
    private static boolean isLowMemoryDevice() {
        long memory = DeviceLibrary.getMemoryFree();
        if (memory <= LOW_MEMORY_DEVICE_MB) {
            //可用内存小于等于 512M 视为低内存设备
            return true;
        } else {
            return false;
        }
    }
    //////////////////////////////APP Life Cycle//////////////////////////////////////////////////////

    public static void onDestroy() {
        // Tears down only the banner view, and only if init finished and a banner was requested;
        // listeners are detached before destroy. Interstitial and rewarded ad objects are left as
        // they are.
        if (!isAdmobInitFinish) {
            return;
        }

        Log.e("Hello :", "onDestroy");
        if (isRequestBannerFinish) {
            if (mBannerAdView != null) {
                Log.e("Hello :", "onDestroy Banner");
                mBannerAdView.setListener(null);
                mBannerAdView.setRevenueListener(null);
                mBannerAdView.destroy();
                mBannerAdView = null;
            }
        }
    }

    /**
     * These lifecycle hooks only log; setBannerVisible starts and stops banner auto-refresh
     * instead.
     */
    public static void onPause() {
        Log.d("Hello", "onPause");
    }

    public static void onResume() {
        Log.d("Hello", "onResume");
    }

    ///////////////////////////////Banner//////////////////////////////////////////////////////
    public static void requestBannerAds() {
        // Checks and starts the single banner request of the process. It needs the activity, a
        // device not in the banner list, finished init, no earlier request and a nonempty first
        // banner ID. impRequestBannerAd then builds the view on the UI thread.
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsBannerStr()) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestBannerFinish) {
            return;
        }
        // API 19, 23 and 27 each pair with their own device check; see isExcludedDevice near the
        // end.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && isExcludedDevice()) {
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isLe2Phone()) {
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isNewExcludedDevice()) {
            return;
        }

        if (mFirstBannerId.isEmpty()) {
            return;
        }
        // Marked before the UI post, so a second call made before the post runs still returns
        // early.
        isRequestBannerFinish = true;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                impRequestBannerAd();
            }
        });
    }

    /**
     * Runs on the UI thread. Replaces any existing banner view, creates one for the chosen ID,
     * sizes it, attaches it to m_frameTarget, hooks up the listeners and starts loading.
     * Exceptions are only printed, and since isRequestBannerFinish stays set, no new request
     * follows.
     */
    private static void impRequestBannerAd() {
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsBannerStr()) {
            return;
        }

        try {
            // A previous view is detached and destroyed before a new one is created, so the frame
            // holds a single banner.
            if (mBannerAdView != null) {
                mBannerAdView.setListener(null);
                mBannerAdView.setRevenueListener(null);

                m_frameTarget.removeView(mBannerAdView);
                mBannerAdView.destroy();
                mBannerAdView = null;
            }

            String bannerID = mFirstBannerId;
            // The second banner ID is used only on a low-memory device, and only when it is
            // nonempty.
            if (isLowMemoryDevice() && !mSecondBannerId.isEmpty()) {
                bannerID = mSecondBannerId;
            }
            mBannerAdView = new MaxAdView(bannerID, mAppActivity);

            // The adaptive banner height in dp for this activity is converted to pixels; for
            // example, 50 dp at a display density of 2.0 gives 100 px, which is stored as the
            // banner height.
            final int height = MaxAdFormat.BANNER.getAdaptiveSize(mAppActivity).getHeight();
            final int height_px = AppLovinSdkUtils.dpToPx(mAppActivity, height);
            m_BannerHeight = height_px;
            // Full width, fixed adaptive height, bottom-centered by default; onAdLoaded and the
            // setters later change only the gravity of this same object.
            m_layoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_px);
            m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mBannerAdView.setLayoutParams(m_layoutInfo);

            //自适应所有设备
            mBannerAdView.setExtraParameter( "adaptive_banner", "true" );

            // The view is added before loadAd and stays in the frame until onAdLoadFailed removes
            // it or onDestroy destroys it, whether or not a load succeeds.
            m_frameTarget.addView(mBannerAdView);

            mBannerAdView.setListener(mMaxBannerListener);
            mBannerAdView.setRevenueListener(mMaxAdRevenueListener);
            mBannerAdView.loadAd();
            Log.e("Hello Banner", "start load impRequestBannerAd!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the shared params to the banner if one exists; null params mean no banner request
     * has reached the UI thread yet.
     */
    private static void updateLayout(FrameLayout.LayoutParams layoutInfo) {
        if (mAppActivity == null) {
            return;
        }

        if (layoutInfo == null) {
            return;
        }

        if (mBannerAdView != null) {
            mBannerAdView.setLayoutParams(layoutInfo);
        }
    }

    /**
     * Stores the choice first, so a value set before the banner loads is applied by the banner
     * onAdLoaded. Once a banner has loaded, the gravity is rebuilt on the UI thread from
     * m_HorizontalPos plus TOP or BOTTOM.
     */
    public static void setBannerIsTop(boolean isTop) {
        m_isBannerAtTop = isTop;
        Log.d("Hello", "setBannerIsTop: " + m_isBannerAtTop);
        if (mAppActivity == null) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestBannerFinish == false) {
            return;
        }

        if (m_isBannerLoaded == false) {
            return;
        }

        if (mBannerAdView == null) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_layoutInfo.gravity = m_HorizontalPos | ((m_isBannerAtTop) ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
            }
        });

    }

    /**
     * Reports false until init and the banner request have happened, even if setBannerIsTop stored
     * true.
     */
    public static boolean getBannerIsTop() {
        if (isAdmobInitFinish == false) {
            return false;
        }
        if (isRequestBannerFinish == false) {
            return false;
        }
        return m_isBannerAtTop;
    }

    /**
     * Stores the visibility first, so the first banner onAdLoaded applies it. Once a banner has
     * loaded, the banner either shows with auto-refresh and signals onBannerShow on the GL thread,
     * or hides with auto-refresh stopped.
     */
    public static void setBannerVisible(boolean isVisible) {
        m_bannerVisible = isVisible;
        if (mAppActivity == null) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestBannerFinish == false) {
            return;
        }

        if (m_isBannerLoaded == false) {
            return;
        }

        if (mBannerAdView == null) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAdView != null) {
                    if (!m_bannerVisible) {
                        mBannerAdView.clearAnimation();
                    }

                    if (m_bannerVisible) {
                        mBannerAdView.setVisibility(View.VISIBLE);
                        mBannerAdView.startAutoRefresh();
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onBannerShow();
                            }
                        });
                    } else {
                        mBannerAdView.setVisibility(View.GONE);
                        mBannerAdView.stopAutoRefresh();
                    }
                }
            }
        });
    }

    /**
     * Returns 0 until init and the banner request have happened; after that it returns
     * m_BannerHeight, which stays 0 until impRequestBannerAd has run on the UI thread.
     */
    public static float getBannerHeight() {
        if (isAdmobInitFinish == false) {
            return 0f;
        }
        if (isRequestBannerFinish == false) {
            return 0f;
        }
        return m_BannerHeight;
    }

    /**
     * Unlike the top and visibility setters, this one does not remember its value when init or the
     * banner request has not happened yet; such calls are dropped. 0 selects left, 1 center, 2
     * right and 3 the full width. Values other than 0 to 3 keep the previous alignment.
     */
    public static void setHorizontalAlignment(int alignment) {
        if (mAppActivity == null) {
            return;
        }
        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestBannerFinish == false) {
            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alignment != 0) {
                    switch (alignment) {
                        case 1:
                            m_HorizontalPos = Gravity.CENTER;
                            break;
                        case 2:
                            m_HorizontalPos = Gravity.RIGHT;
                            break;
                        case 3:
                            m_HorizontalPos = Gravity.FILL_HORIZONTAL;
                            break;
                        default:
                            break;
                    }
                } else {
                    m_HorizontalPos = Gravity.LEFT;
                    updateLayout(m_layoutInfo);
                }

                // Example: alignment 2 with the banner at the bottom gives RIGHT | BOTTOM.
                m_layoutInfo.gravity = m_HorizontalPos | ((m_isBannerAtTop) ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
            }
        });
    }

    /**
     * Banner callbacks. Only load success and load failure do anything: the first success applies
     * position and visibility, and failures count toward removing the view.
     */
    private static final MaxAdViewAdListener mMaxBannerListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }

        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            // Every load, refreshes included, clears the failure count, but only the first load
            // gets past the check below; later refreshes keep the layout the setters gave the
            // banner.
            m_BannerLoadTimes = 0;
            if (m_isBannerLoaded == false) {
                m_isBannerLoaded = true;
            } else {
                return;
            }

            if (mAppActivity == null) return;
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_frameTarget != null) {
                        m_frameTarget.requestLayout();
                    }
                    Log.i("Hello Banner", String.format("banner recv for unit id: %s !", mBannerAdView.getAdUnitId()));
                    if (m_layoutInfo != null) {
                        // Adds TOP or BOTTOM to the current gravity, then applies the stored
                        // visibility, so setBannerIsTop and setBannerVisible calls made before the
                        // load take effect here.
                        m_layoutInfo.gravity = m_layoutInfo.gravity | ((m_isBannerAtTop) ? Gravity.TOP : Gravity.BOTTOM);
                        mBannerAdView.setLayoutParams(m_layoutInfo);
                        if (m_bannerVisible) {
                            mBannerAdView.setVisibility(View.VISIBLE);
                            mBannerAdView.startAutoRefresh();
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBannerShow();
                                }
                            });
                        } else {
                            mBannerAdView.setVisibility(View.GONE);
                            mBannerAdView.stopAutoRefresh();
                        }
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, MaxError maxError) {
            Log.e("Hello Banner", "banner onAdFailedToLoad->reason:" + maxError.getCode());
            //限制Banner加载次数
            m_BannerLoadTimes = m_BannerLoadTimes + 1;
            // Example: failures 1 to 5 are only counted; the sixth makes the count 6, which
            // exceeds 5, so the view is removed and destroyed. isRequestBannerFinish stays set, so
            // requestBannerAds will not build another view.
            if (m_BannerLoadTimes > MAX_LOAD_BANNER_TRY_TIMES) {
                if (mBannerAdView != null) {
                    mBannerAdView.setListener(null);
                    mBannerAdView.setRevenueListener(null);
                    m_frameTarget.removeView(mBannerAdView);
                    mBannerAdView.destroy();
                    mBannerAdView = null;
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        }
    };

    ///////////////////////////////FULLVIDEO/////////////////////////////////////////////////////////
    public static void requestFullAds() {
        // Schedules an interstitial load 2 s later unless the activity is missing, the device is
        // in the interstitial list, init has not finished, a load is in flight or an ad is already
        // loaded. It is called after init, after failed shows and closes, and from the backoff
        // retry.
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsFullStr()) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestFullAdsLoad) {
            return;
        }

        // A loaded ad that has not been shown yet is kept; the next load starts after it closes or
        // fails to show.
        if (m_isFullAdLoaded) {
            //广告已经加载
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && isExcludedDevice()) {
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isLe2Phone()) {
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isNewExcludedDevice()) {
            return;
        }

        // The in-flight flag is only set when the task runs, so impRequestFullAd checks it again.
        Timer timer = new Timer();//实例化Timer类
        // Each call creates a new Timer, and its task cancels that Timer after its single run.
        // impRequestFullAd therefore runs on the timer thread and posts the SDK work to the UI
        // thread.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                impRequestFullAd();
            }
        }, 2000);//延迟2秒

    }

    /**
     * Sets the in-flight flag, then on the UI thread creates the interstitial on first use and
     * calls loadAd. Several scheduled tasks can reach this method, so it repeats the flag checks,
     * and only the first task passes.
     */
    private static void impRequestFullAd() {
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsFullStr()) {
            return;
        }

        if (mFirstFullId.isEmpty()) {
            return;
        }

        if (isRequestFullAdsLoad || m_isFullAdLoaded) {
            return;
        }
        // Set on the timer thread before the UI post, so a second timer task that reaches the
        // check above returns.
        isRequestFullAdsLoad = true;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adsIDStr = mFirstFullId;
                    if (isLowMemoryDevice() && !mSecondFullId.isEmpty()) {
                        adsIDStr = mSecondFullId;
                    }

                    // The interstitial object is created once and reused; its ID is chosen only at
                    // that first creation, so later loads keep that unit even if free memory
                    // changes.
                    if (mInterstitialAds == null) {
                        mInterstitialAds = new MaxInterstitialAd(adsIDStr, mAppActivity);
                        mInterstitialAds.setListener(mMAXInterstitialListener);
                        mInterstitialAds.setRevenueListener(mMaxAdRevenueListener);
                    }
                    mInterstitialAds.loadAd();

                    // The "1st" event marks requests made before any load result; the general
                    // request event is sent for every load.
                    if (mIsFullFirstRequest) {
                        FirebaseAnalyticsLibrary.trackEvent("ad_inter_request_1st");
                        FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request_1st");
                    }
                    FirebaseAnalyticsLibrary.trackEvent("ad_inter_request");
                    FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request");
                    //记录加载AD
                    Log.e("Hello Full", "LoadFullAds...AdsID:" + adsIDStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the flag lets a later requestFullAds try again.
                    isRequestFullAdsLoad = false;
                }
            }
        });
    }

    /**
     * Read without checks; true from the interstitial onAdLoaded until the ad closes, fails to
     * show or fails the ready check.
     */
    public static boolean isFullAdLoaded() {
        return m_isFullAdLoaded;
    }

    /**
     * Implemented in native code; the Java side calls onInterstitialClosed on the GL thread when
     * an interstitial attempt ends, whether or not an ad was shown.
     */
    public static native void onInterstitialClosed();

    public static native void onInterstitialClickClosed();

    /**
     * Shows the loaded interstitial, or tells native code at once that it closed. Without init it
     * only signals closed; without a loaded ad it signals closed and starts a load. After a show,
     * onAdHidden or onAdDisplayFailed sends the closed signal.
     */
    public static void doShowFullAd() {
        if (!isAdmobInitFinish) {
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }

            return;
        }

        if (m_isFullAdLoaded == false) {
            Log.i("Hello Full", "no full ad");
            //call
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialClosed();
                }
            });

            requestFullAds();

            return;
        }

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isReady is checked again on the UI thread; if the ad is not ready, both flags
                // are cleared, native code hears that the ad closed, and a new load is scheduled.
                if (mInterstitialAds != null && mInterstitialAds.isReady()) {
                    try {
                        Log.e("Hello Full", "showFullAds!");
                        mInterstitialAds.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                        m_isFullAdLoaded = false;
                        isRequestFullAdsLoad = false;
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onInterstitialClosed();
                            }
                        });
                    }
                } else {
                    Log.e("Hello Full", "showFullAds Fail!");
                    m_isFullAdLoaded = false;
                    isRequestFullAdsLoad = false;
                    mAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onInterstitialClosed();
                        }
                    });

                    requestFullAds();
                }
            }
        });
    }

    /**
     * Interstitial callbacks keep the loaded and in-flight flags in step with the SDK and start
     * the next load after each close or failure.
     */
    private final static MaxAdListener mMAXInterstitialListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i("Hello Full", " onAdLoaded");
            FirebaseAnalyticsLibrary.trackEvent("ad_inter_request_success");
            FirebaseAnalyticsLibrary.trackEventThinking("ad_inter_request_success");

            // Success clears the in-flight flag and the failure count, so a later failure restarts
            // the backoff at 2 s.
            mIsFullFirstRequest = false;
            m_isFullAdLoaded = true;
            //广告已经加载
            isRequestFullAdsLoad = false;
            mInterstitialAdsAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (mIsFullFirstRequest) {
                FirebaseAnalyticsLibrary.trackEvent2("ad_inter_request_1st_fail", "error_message", "Code:" + error.getCode());
                FirebaseAnalyticsLibrary.trackEventThinking_String("ad_inter_request_1st_fail", "error_message", "Code:" + error.getCode());
            }
            FirebaseAnalyticsLibrary.trackEvent2("ad_inter_request_fail", "error_message", "Code:" + error.getCode());
            FirebaseAnalyticsLibrary.trackEventThinking_String("ad_inter_request_fail", "error_message", "Code:" + error.getCode());
            mIsFullFirstRequest = false;
            m_isFullAdLoaded = false;
            isRequestFullAdsLoad = false;

            //广告加载失败，按指数延迟重试（最长64秒）
            mInterstitialAdsAttempt = mInterstitialAdsAttempt + 1;
            // Example: the first failure gives 2^1 = 2 s, the third gives 8 s, and the sixth and
            // later give 64 s; requestFullAds then adds its own 2 s timer before loading.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialAdsAttempt)));
            Log.i("Hello Full", " onAdLoadFailed: delayMillis:" + delayMillis);

            //此方法请求广告
            new Handler().postDelayed(new Runnable() {
                // The no-argument Handler posts to the looper of the thread that delivers this
                // callback.
                public void run() {
                    requestFullAds();
                }
            }, delayMillis);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.d("Hello Full", "The FullAds Was Shown!----" + maxAd.getNetworkName());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.d("Hello Full", "The FullAds Dismissed!");
            // The closed ad is used up, so the flag is cleared and requestFullAds may load the
            // next one; onAdLoaded already cleared the in-flight flag.
            m_isFullAdLoaded = false;

            //call
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }
            requestFullAds();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i("Hello Full", " onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.d("Hello Full", "The FullAds Failed To Show! ad:" + ad);
            Log.d("Hello Full", "The FullAds Failed To Show! error:" + error);
            Log.d("Hello Full", "The FullAds Failed To Show! error code:" + error.getCode());
            //call
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }

            // Clearing the loaded flag is what lets the requestFullAds call below proceed.
            m_isFullAdLoaded = false;
            requestFullAds();
        }

    };

    ///////////////////////////////RewardedAD//////////////////////////////////////////////////
    public static void requestRewardedAds() {
        // Schedules a rewarded load 1 s later once init has finished; at call time it checks only
        // the activity, the rewarded disable list and init. It is called after init, after each
        // show attempt and close, and from the backoff retry.
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsRewardStr()) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }

        // The in-flight and already-loaded checks run in impRequestRewardedAds when the 1000 ms
        // timer fires, not at call time.
        Timer timer = new Timer();//实例化Timer类
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                impRequestRewardedAds();
            }
        }, 1000);//1000是毫秒,就是1秒

    }

    /**
     * Returns the loaded flag, which showRewardedAd clears as soon as it starts a show.
     */
    public static boolean isRewardedAdLoaded() {

        if (mAppActivity == null) {
            return false;
        }

        return mIsRewardVideoAdsLoaded;
    }

    /**
     * Native callbacks run on the GL thread: canceled when no reward was earned or no ad could be
     * shown, viewed when onUserRewarded fired before the ad closed, and loaded-finish after each
     * successful load.
     */
    public static native void onRewardedAdCanceled();

    public static native void onRewardedAdViewed();
    public static native void onRewardedAdLoadedFinish();

    /**
     * Shows a loaded rewarded ad, or tells native code at once that it was canceled and starts a
     * new load. After a show, the outcome arrives later through onAdHidden or onAdDisplayFailed.
     */
    public static void showRewardedAd(String eventName) {
        mEventName = eventName;
        if (mAppActivity == null) {
            return;
        }
        // The loaded flag is read on the calling thread, and readiness is checked again on the UI
        // thread before the show.
        if (mIsRewardVideoAdsLoaded == true) {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardVideoAds != null) {

                        if (mRewardVideoAds.isReady()) {
                            // The loaded flag is cleared before showAd, so isRewardedAdLoaded
                            // reports false during playback and impRequestRewardedAds may load the
                            // next ad. The watched flag is reset so a reward from an earlier ad
                            // cannot count for this one.
                            mIsRewardVideoAdsLoaded = false;
                            mIsRewardVideoAdsWatched = false;

                            try {
                                Log.e("Hello Reward", "showRewardedAds!");
                                mRewardVideoAds.showAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mIsRewardVideoAdsWatched = false;
                                mIsRewardVideoAdsLoaded = false;
                                isRequestVideoAdsLoad = false;
                                mAppActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRewardedAdCanceled();
                                    }
                                });
                                //加载广告
                                requestRewardedAds();
                            }

                        } else {
                            // Flagged as loaded but not ready: all flags are reset, so the request
                            // below can load a new ad.
                            mIsRewardVideoAdsWatched = false;
                            mIsRewardVideoAdsLoaded = false;
                            isRequestVideoAdsLoad = false;
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRewardedAdCanceled();
                                }
                            });

                            //加载广告
                            requestRewardedAds();
                        }
                    } else {
                        mIsRewardVideoAdsWatched = false;
                        mIsRewardVideoAdsLoaded = false;
                        isRequestVideoAdsLoad = false;
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onRewardedAdCanceled();
                            }
                        });

                        //加载广告
                        requestRewardedAds();

                    }
                }
            });
        } else {
            // No ad is loaded, so the in-flight flag is cleared too, and impRequestRewardedAds
            // issues a new loadAd even if an earlier one has not answered yet.
            mIsRewardVideoAdsWatched = false;
            isRequestVideoAdsLoad = false;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdCanceled();
                }
            });

            //加载广告
            requestRewardedAds();
        }
    }

    /**
     * Runs on the timer thread started by requestRewardedAds. It skips if a load is in flight, an
     * ad is loaded or no first ID is set; otherwise it marks the load in flight, then on the UI
     * thread gets the rewarded ad object once and calls loadAd.
     */
    private static void impRequestRewardedAds() {
        if (mAppActivity == null) {
            return;
        }

        if (isDisableModelsRewardStr()) {
            return;
        }

        if (isAdmobInitFinish == false) {
            return;
        }
        if (isRequestVideoAdsLoad) {
            return;
        }

        if (mIsRewardVideoAdsLoaded) {
            return;
        }

        if (mFirstVideoId.isEmpty()) {
            return;
        }

        isRequestVideoAdsLoad = true;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adsIDStr = mFirstVideoId;
                    if (isLowMemoryDevice() && !mSecondVideoId.isEmpty()) {
                        adsIDStr = mSecondVideoId;
                    }

                    // The object and its ad unit are fixed at the first load, and the listeners
                    // are attached only then.
                    if (mRewardVideoAds == null) {
                        mRewardVideoAds = MaxRewardedAd.getInstance(adsIDStr, mAppActivity);
                        mRewardVideoAds.setListener(mMaxRewardListener);
                        mRewardVideoAds.setRevenueListener(mMaxAdRevenueListener);
                    }

                    mRewardVideoAds.loadAd();
                    //记录加载AD
                    Log.e("Hello Reward", "LoadRewardedAd... AdsID:" + adsIDStr);

                    if (mIsRewardVideoFirstRequest) {
                        FirebaseAnalyticsLibrary.trackEvent("ad_reward_request_1st");
                        FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request_1st");
                    }

                    FirebaseAnalyticsLibrary.trackEvent("ad_reward_request");
                    FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request");
                } catch (Exception e) {
                    e.printStackTrace();
                    //不加载，播放的时候，再次加载
                    isRequestVideoAdsLoad = false;
                }
            }
        });

    }

    /**
     * Rewarded callbacks: loads set the loaded flag and notify native code, and the reward flag
     * set by onUserRewarded decides at close whether native code hears viewed or canceled.
     */
    private static final MaxRewardedAdListener mMaxRewardListener = new MaxRewardedAdListener() {
        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i("Hello Reward", " onAdDisplayed!----" + maxAd.getNetworkName());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.d("Hello Reward", "Rewarded Video was dismissed.");
            if (mAppActivity == null) {
                return;
            }
            // Example: if onUserRewarded ran during playback, the flag is true here and
            // onRewardedAdViewed is sent; closing early without a reward sends
            // onRewardedAdCanceled.
            if (mIsRewardVideoAdsWatched) {
                //看完了
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onRewardedAdViewed();
                    }
                });

            } else {
                //取消了
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onRewardedAdCanceled();
                    }
                });
            }

            // Cleared after the report, so the next ad starts with no reward.
            mIsRewardVideoAdsWatched = false;
            //加载广告
            requestRewardedAds();
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i("Hello Reward", " onAdLoaded");

            mIsRewardVideoFirstRequest = false;

            FirebaseAnalyticsLibrary.trackEvent("ad_reward_request_success");
            FirebaseAnalyticsLibrary.trackEventThinking("ad_reward_request_success");

            // Clearing the in-flight flag and setting the loaded flag together make
            // impRequestRewardedAds skip further loads until the ad is shown.
            isRequestVideoAdsLoad = false;
            mIsRewardVideoAdsLoaded = true;
            mRewardVideoAttempt = 0;
            if (mAppActivity == null) return;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdLoadedFinish();
                }
            });
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            if (mIsRewardVideoFirstRequest) {
                mIsRewardVideoFirstRequest = false;
                FirebaseAnalyticsLibrary.trackEvent2("ad_reward_request_1st_fail", "error_message", "Code:" + maxError.getCode());
                FirebaseAnalyticsLibrary.trackEventThinking_String("ad_reward_request_1st_fail", "error_message", "Code:" + maxError.getCode());
            }
            FirebaseAnalyticsLibrary.trackEvent2("ad_reward_request_fail", "error_message", "Code:" + maxError.getCode());
            FirebaseAnalyticsLibrary.trackEventThinking_String("ad_reward_request_fail", "error_message", "Code:" + maxError.getCode());
            mIsRewardVideoAdsLoaded = false;
            isRequestVideoAdsLoad = false;

            //广告加载失败，按指数延迟重试（最长64秒）
            mRewardVideoAttempt = mRewardVideoAttempt + 1;
            // Same backoff as interstitials: 2, 4, 8, 16 and 32 s, then 64 s from the sixth
            // failure on, plus the 1 s timer in requestRewardedAds.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRewardVideoAttempt)));
            Log.i("Hello Reward", " onAdLoadFailed: delayMillis:" + delayMillis);

            //此方法请求广告
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    requestRewardedAds();
                }
            }, delayMillis);
        }

        // Only raises the flag; the reward reaches native code when the ad closes in onAdHidden.
        public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
            Log.d("Hello Reward", "The user earned the Reward.");
            mIsRewardVideoAdsWatched = true;
        }

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {

            Log.i("Hello Reward", " onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            Log.d("Hello Reward", "Rewarded Video was shown.");

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i("Hello Reward", " onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.d("Hello Reward", "Rewarded Video failed to show. ad:" + ad);
            Log.d("Hello Reward", "Rewarded Video failed to show. error:" + error);
            Log.d("Hello Reward", "Rewarded Video failed to show. error code:" + error.getCode());

            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onRewardedAdCanceled();
                    }
                });
            }

            mIsRewardVideoAdsWatched = false;

            mIsRewardVideoAdsLoaded = false;
            // Both flags are cleared so the requestRewardedAds below is not rejected by
            // impRequestRewardedAds.
            isRequestVideoAdsLoad = false;

            requestRewardedAds();
        }
    };

    /**
     * Revenue listener shared by all three formats. Each paid impression is sent to Adjust and as
     * two Firebase events, and its revenue is added to a running total in SharedPreferences, which
     * is reported and reset once it reaches 0.01.
     */
    private final static MaxAdRevenueListener mMaxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            if (mAppActivity == null) {
                return;
            }
            // Ad revenue paid. Use this callback to track user revenue.
            mMaxAD = ad;
            // The ad is passed through mMaxAD; the runnable reads the field rather than the
            // parameter and clears it when done.
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMaxAD == null) {
                        return;
                    }

                    // Revenue goes to Adjust in USD, together with the network, ad unit and
                    // placement taken from the ad.
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk"); // indicates the source of ad revenue
                    double revenue = mMaxAD.getRevenue();
                    adRevenue.setRevenue(revenue, "USD");
                    adRevenue.setAdRevenueNetwork(mMaxAD.getNetworkName());
                    adRevenue.setAdRevenueUnit(mMaxAD.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(mMaxAD.getPlacement());

                    // Track ad revenue
                    Adjust.trackAdRevenue(adRevenue);
                    Log.d("Hello mMaxAD", "revenue: " + revenue);

                    // The preference file and its float key share the name TaichiTroasCache; the
                    // float holds revenue that has not been reported yet.
                    SharedPreferences sharedPref = mAppActivity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPref.edit();
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", mMaxAD.getNetworkName());
                    bundle.putString("ad_format", mMaxAD.getFormat().getDisplayName());
                    bundle.putString("ad_unit_name", mMaxAD.getAdUnitId());
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    FirebaseAnalyticsLibrary.trackEventTaichi("ad_impression", bundle);
                    FirebaseAnalyticsLibrary.trackEventTaichi("Ad_Impression_Revenue", bundle);
                    //计算总收益
                    double totalRevenue = sharedPref.getFloat("TaichiTroasCache", 0.0F);
                    // Worked example: a stored 0.004 plus 0.003 gives 0.007, which is saved; a
                    // following impression of 0.005 gives 0.012, so Total_Ads_Revenue_001 is sent
                    // with 0.012 and the stored value resets to 0. The sum is kept as a float.
                    float newTotalRevenue = (float) (totalRevenue + revenue);
                    if (newTotalRevenue >= 0.01) {
                        Bundle bundle001 = new Bundle();
                        bundle001.putDouble(FirebaseAnalytics.Param.VALUE, newTotalRevenue);
                        bundle001.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                        //累计收益达到阈值后上报并清零
                        FirebaseAnalyticsLibrary.trackEventTaichi("Total_Ads_Revenue_001", bundle001);
                        edit.putFloat("TaichiTroasCache", 0.0F);
                    } else {
                        //保存在本地
                        edit.putFloat("TaichiTroasCache", newTotalRevenue);
                    }

                    // commit writes synchronously, so the new total is stored before mMaxAD is
                    // cleared.
                    edit.commit();
                    mMaxAD = null;
                }
            });
        }
    };

    /**
     * All three device checks return false, so the version-gated checks in requestBannerAds and
     * requestFullAds never block a request.
     */
    private static boolean isExcludedDevice() {
        return false;
    }

    private static boolean isNewExcludedDevice() {
        return false;
    }

    private static boolean isLe2Phone() {
        return false;
    }

    /**
     * Native callback run on the GL thread each time the banner becomes visible, from
     * setBannerVisible or from the first banner load.
     */
    public static native void onBannerShow();

}
