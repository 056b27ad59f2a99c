// Stand-in for the Google Play Billing purchase history query. The stand-in's history is empty
// whatever the product type, so the type is not kept.
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    public static final class Builder {
        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }

    private QueryPurchaseHistoryParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
