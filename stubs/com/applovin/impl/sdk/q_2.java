/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: the type and
 * the static hooks e, c and a that dispatch cases of the app's DispatchTask call. The SDK never runs
 * here, so they do nothing.
 */
package com.applovin.impl.sdk;

import android.adservices.topics.GetTopicsRequest;

import java.util.List;

public final class q_2 {
    private q_2() {
    }

    public static void e(q_2 target, List values) {
    }

    public static void c(q_2 target, String value) {
    }

    public static void a(q_2 target, GetTopicsRequest request) {
    }
}
