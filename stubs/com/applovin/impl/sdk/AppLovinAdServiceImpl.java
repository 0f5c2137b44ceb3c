/*
 * Stand-in for the ad service of the AppLovin SDK, which no registry here serves: the type and the
 * static hook c that a dispatch case of the app's DispatchTask calls. No AppLovin ad is ever loaded
 * here, so it does nothing.
 */
package com.applovin.impl.sdk;

import com.applovin.impl.p9;

public final class AppLovinAdServiceImpl {
    private AppLovinAdServiceImpl() {
    }

    public static void c(AppLovinAdServiceImpl service, p9 request) {
    }
}
