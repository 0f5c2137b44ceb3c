/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: the type and
 * the static hook k that a dispatch case of the app's DispatchTask calls with an initialization
 * configuration. The SDK never initializes here, so it does nothing.
 */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public final class j_2 {
    private j_2() {
    }

    public static void k(j_2 target, AppLovinSdkInitializationConfiguration configuration) {
    }
}
