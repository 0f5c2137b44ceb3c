/*
 * Stand-in for the native crash reporter of the AppLovin SDK, which no registry here serves: the
 * type and the static hook a that a dispatch case of the app's DispatchTask calls. The SDK never
 * starts here, so nothing is reported.
 */
package com.applovin.impl.sdk;

public final class NativeCrashReporter {
    private NativeCrashReporter() {
    }

    public static void a(NativeCrashReporter reporter, e_2.b_2 report) {
    }
}
