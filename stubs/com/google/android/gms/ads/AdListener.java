/*
 * Stand-in for the AdMob SDK's AdListener, which no registry here serves: the banner and
 * native-ad events that the app overrides. No ad is ever loaded here, so only
 * onAdFailedToLoad is ever called, by the stand-in AdView and AdLoader.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
