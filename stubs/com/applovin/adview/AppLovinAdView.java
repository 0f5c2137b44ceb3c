/*
 * Stand-in for AppLovin's AppLovinAdView, which no registry here serves: only the type is named,
 * by a cast in the app's task runnable. No ad is ever shown here.
 */
package com.applovin.adview;

public final class AppLovinAdView {

    private AppLovinAdView() {
    }
}
