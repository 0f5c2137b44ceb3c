/*
 * Stand-in for the AdMob SDK's AdMobAdapter, which no registry here serves: only its class is
 * named, as the key of the extras bundle of a banner request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
