/*
 * Stand-in for AppLovin's full-screen ad-view observer, which no registry here serves: only the
 * type is named, by a cast in the app's task runnable.
 */
package com.applovin.adview;

public final class AppLovinFullscreenAdViewObserver {

    private AppLovinFullscreenAdViewObserver() {
    }
}
