/*
 * Stand-in for AppLovin's ad-view event listener, which no registry here serves: only the type
 * is named, by a cast in the app's task runnable.
 */
package com.applovin.adview;

public interface AppLovinAdViewEventListener {
}
