/*
 * Stand-in for a runnable of AppLovin's native ad placer, which no registry here serves: the app's
 * audio setup task posts one to a handler. It does nothing here.
 */
package com.applovin.mediation.nativeAds.adPlacer;

public final class a_2 implements Runnable {
    public a_2(Object owner, int index, Object action, int kind) {
    }

    @Override
    public void run() {
    }
}
