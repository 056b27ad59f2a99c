// Part of the AppLovin MAX stand-in: what its interstitial and rewarded ads share. Each load is
// filled; each show is watched to the end and closed by the user. The answers come on the main
// thread after the call has returned.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {
    private final MaxAd mAd;
    private MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mReady;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        mAd = new MaxAd(adUnitId, format);
    }

    /**
     * What the user sees between the display and the close of the ad.
     */
    abstract void play(MaxAdListener listener, MaxAd ad);

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        mRevenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(mAd);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        mReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
            play(mListener, mAd);
            mListener.onAdHidden(mAd);
        });
    }
}
