/*
 * Stand-in for the AdMob SDK's interstitial load callback, which no registry here serves. No ad
 * is ever loaded here, so only onAdFailedToLoad is ever called, by the stand-in InterstitialAd.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
