/*
 * Stand-in for AppLovin's ad-view display error code, which no registry here serves: only the
 * type is named, by a cast in the app's task runnable.
 */
package com.applovin.adview;

public final class AppLovinAdViewDisplayErrorCode {

    private AppLovinAdViewDisplayErrorCode() {
    }
}
