// Stand-in for an AppLovin MAX rewarded ad (see FullscreenAd): one instance per ad unit, and the
// user earns the reward of every ad shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = sInstances.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, instance);
        }
        return instance;
    }

    @Override
    void play(MaxAdListener listener, MaxAd ad) {
        // Unlike the library, whose setListener takes only a MaxRewardedAdListener, any
        // MaxAdListener can be set here, and then this cast throws.
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoStarted(ad);
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, new MaxReward());
    }
}
