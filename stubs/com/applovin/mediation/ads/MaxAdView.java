// Stand-in for the AppLovin MAX banner view, an ad service that is not rebuilt here. Each load is
// filled and paid; the answers come on the main thread after the call has returned. The stand-in
// shows no creative and does not refresh, so the refresh calls do nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final MaxAd mAd;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAd = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public String getAdUnitId() {
        return mAd.getAdUnitId();
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        mRevenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onAdLoaded(mAd);
            }
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
        });
    }

    public void destroy() {
        mListener = null;
        mRevenueListener = null;
    }
}
