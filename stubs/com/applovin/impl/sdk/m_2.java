/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: the type and
 * the static hook a that a dispatch case of the app's DispatchTask calls with a time value. The SDK
 * never runs here, so it does nothing.
 */
package com.applovin.impl.sdk;

public final class m_2 {
    private m_2() {
    }

    public static void a(m_2 target, Long value) {
    }
}
