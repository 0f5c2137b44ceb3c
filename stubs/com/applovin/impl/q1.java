/*
 * Stand-in for an internal class of the AppLovin SDK, which no registry here serves: only the
 * nested a_2 and its static c are named, by a dispatch case of the app's SampleSeekTask that runs
 * only for AppLovin's own objects. No AppLovin ad is ever loaded here, so it does nothing.
 */
package com.applovin.impl;

public final class q1 {
    public static final class a_2 {
        public static void c(a_2 target, long value) {
        }
    }
}
