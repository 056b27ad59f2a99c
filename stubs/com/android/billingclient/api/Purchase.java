// Stand-in for a Google Play Billing purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String mProductId;
    private final int mPurchaseState;
    private final String mPurchaseToken;
    private final boolean mAcknowledged;

    /**
     * The library builds a purchase from its JSON and signature; this constructor takes the fields
     * directly.
     */
    public Purchase(String productId, int purchaseState, String purchaseToken, boolean acknowledged) {
        mProductId = productId;
        mPurchaseState = purchaseState;
        mPurchaseToken = purchaseToken;
        mAcknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
