/*
 * Stand-in for an internal native-ad class of the AppLovin SDK, which no registry here serves: the
 * type and the static hook e that a dispatch case of the app's DispatchTask calls with a native ad.
 * No native ad is ever loaded here, so it does nothing.
 */
package com.applovin.impl.sdk.nativeAd;

public final class b_2 {
    private b_2() {
    }

    public static void e(b_2 target, AppLovinNativeAdImpl ad) {
    }
}
