/*
 * Stand-in for AppLovin's MaxNativeAdView, which no registry here serves: only the static click
 * hook that the app's shared click listener calls for a native ad's view. No native ad is ever
 * shown here, so the hook does nothing.
 */
package com.applovin.mediation.nativeAds;

import android.view.View;

public final class MaxNativeAdView {

    private MaxNativeAdView() {
    }

    public static void b(MaxNativeAd ad, View view) {
    }
}
