// Stand-in for the Google Play Billing owned purchases query: the product type.
package com.android.billingclient.api;

/**
 * Carries a product type; build() accepts none set, where Play Billing throws.
 */
public final class QueryPurchasesParams {
    public static final class Builder {
        private String mProductType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(mProductType);
        }
    }

    private final String mProductType;

    private QueryPurchasesParams(String productType) {
        mProductType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return mProductType;
    }
}
