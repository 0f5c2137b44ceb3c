/*
 * Stand-in for AppLovin's MaxNativeAd, which no registry here serves: only the type is named, by
 * a cast in the app's shared click listener. No native ad is ever loaded here.
 */
package com.applovin.mediation.nativeAds;

public final class MaxNativeAd {

    private MaxNativeAd() {
    }
}
