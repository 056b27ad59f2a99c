// Stand-in for the reward of an AppLovin MAX rewarded ad; the project reads nothing from it.
package com.applovin.mediation;

public final class MaxReward {
}
