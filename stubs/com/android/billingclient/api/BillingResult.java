// Stand-in for a Google Play Billing result: its response code.
package com.android.billingclient.api;

public final class BillingResult {
    private final int mResponseCode;

    public BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
