/*
 * Stand-in for the AdMob SDK's FullScreenContentCallback, which no registry here serves: the
 * full-screen ad events that the app overrides. No ad is ever loaded here, so no full-screen ad
 * is shown and none of these is ever called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
