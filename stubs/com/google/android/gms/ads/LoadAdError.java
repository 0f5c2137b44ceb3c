/*
 * Stand-in for the AdMob SDK's LoadAdError, which no registry here serves: the error that the
 * stand-in loaders hand to a load callback, since no ad is ever loaded here.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
}
