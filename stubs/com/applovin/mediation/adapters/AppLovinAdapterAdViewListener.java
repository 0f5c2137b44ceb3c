/*
 * Stand-in for the ad-view listener of AppLovin's own mediation adapter, which no registry here
 * serves: the type, and the static hook that the app's dispatch runnable calls with a loaded ad.
 * No ad is ever loaded here, so the hook does nothing.
 */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public final class AppLovinAdapterAdViewListener {

    private AppLovinAdapterAdViewListener() {
    }

    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {
    }
}
