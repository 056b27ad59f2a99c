// Stand-in for the AppLovin MAX SDK's configuration; the project reads nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
