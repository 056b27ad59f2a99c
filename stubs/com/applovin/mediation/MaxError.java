// Stand-in for an AppLovin MAX error: its code.
package com.applovin.mediation;

public final class MaxError {
    private final int mCode;

    public MaxError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
