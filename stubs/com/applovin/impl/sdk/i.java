/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: only the
 * static a, c and d are named, by dispatch cases of the app's SampleSeekTask and DispatchTask that
 * run only for AppLovin's own objects. No AppLovin ad is ever loaded here, so they do nothing.
 */
package com.applovin.impl.sdk;

import android.app.Activity;

public final class i {
    public static void a(i target, String value) {
    }

    public static void c(i target, long value) {
    }

    public static void d(i target, Activity activity) {
    }
}
