/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: the type and
 * the static hook a that a dispatch case of the app's DispatchTask calls with a bid-token listener.
 * No bid token is ever collected here, so it does nothing.
 */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinBidTokenCollectionListener;

public final class k_2 {
    private k_2() {
    }

    public static void a(k_2 target, AppLovinBidTokenCollectionListener listener) {
    }
}
