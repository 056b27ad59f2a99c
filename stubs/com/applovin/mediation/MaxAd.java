// Stand-in for an AppLovin MAX ad impression: every impression of the stand-in pays the same small
// revenue in USD.
package com.applovin.mediation;

public final class MaxAd {
    public static final double REVENUE = 0.004;

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public double getRevenue() {
        return REVENUE;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getPlacement() {
        return "default";
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }
}
