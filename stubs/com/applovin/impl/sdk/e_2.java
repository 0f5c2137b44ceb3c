/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: only its
 * nested type b_2, which a dispatch case of the app's DispatchTask passes to NativeCrashReporter.
 */
package com.applovin.impl.sdk;

public final class e_2 {
    private e_2() {
    }

    public static final class b_2 {
        private b_2() {
        }
    }
}
