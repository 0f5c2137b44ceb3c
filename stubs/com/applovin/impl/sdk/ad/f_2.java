/*
 * Stand-in for an internal ad type of the AppLovin SDK, which no registry here serves: only the
 * type, which the app's CallbackAdapter holds as its target. No ad is ever loaded here.
 */
package com.applovin.impl.sdk.ad;

public final class f_2 {
    private f_2() {
    }
}
