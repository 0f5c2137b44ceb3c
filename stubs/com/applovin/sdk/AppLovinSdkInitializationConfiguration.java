/*
 * Stand-in for AppLovin's SDK initialisation configuration, which no registry here serves: only
 * the type is named, by a cast in the app's dispatch runnable.
 */
package com.applovin.sdk;

public final class AppLovinSdkInitializationConfiguration {

    private AppLovinSdkInitializationConfiguration() {
    }
}
