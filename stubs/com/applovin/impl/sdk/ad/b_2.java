/*
 * Stand-in for an internal ad class of the AppLovin SDK, which no registry here serves: only the
 * static N that the app's CallbackAdapter applies to a request. No ad is ever loaded here, so it
 * answers nothing.
 */
package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl;

public final class b_2 {
    private b_2() {
    }

    public static Object N(f_2 ad, tl request) {
        return null;
    }
}
