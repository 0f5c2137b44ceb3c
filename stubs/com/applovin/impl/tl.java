/*
 * Stand-in for an internal ad-request type of the AppLovin SDK, which no registry here serves: only
 * the type, which the app's CallbackAdapter passes on as a function argument. No ad is ever
 * requested here.
 */
package com.applovin.impl;

public final class tl {
    private tl() {
    }
}
