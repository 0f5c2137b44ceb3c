/*
 * Stand-in for AppLovin's AppLovinAd, which no registry here serves: only the type is named, by
 * casts in the app's dispatch runnables. No ad is ever loaded here.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
