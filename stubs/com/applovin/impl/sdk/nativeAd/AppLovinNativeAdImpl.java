/*
 * Stand-in for the native ad type of the AppLovin SDK, which no registry here serves: only the type,
 * passed through a dispatch case of the app's DispatchTask. No native ad is ever loaded here.
 */
package com.applovin.impl.sdk.nativeAd;

public final class AppLovinNativeAdImpl {
    private AppLovinNativeAdImpl() {
    }
}
