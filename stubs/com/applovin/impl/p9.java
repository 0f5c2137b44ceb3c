/*
 * Stand-in for an internal ad-request type of the AppLovin SDK, which no registry here serves: only
 * the type, passed through a dispatch case of the app's DispatchTask. No ad is ever requested here.
 */
package com.applovin.impl;

public final class p9 {
    private p9() {
    }
}
