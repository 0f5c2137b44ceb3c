/*
 * Stand-in for the AdMob SDK's NativeAd, which no registry here serves. No ad is ever loaded
 * here, so no NativeAd exists and its loaded-listener is never called.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
