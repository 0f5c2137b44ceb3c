/*
 * Stand-in for the AdMob SDK's initialisation listener, which no registry here serves: told when
 * the stand-in MobileAds.initialize has finished.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    /**
     * The AdMob SDK passes an InitializationStatus here; this stub's method takes no argument.
     */
    void onInitializationComplete();
}
