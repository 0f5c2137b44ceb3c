/*
 * Stand-in for the AdMob SDK's AdError, which no registry here serves: the error passed when a
 * full-screen ad fails to show, which never happens here as no ad is ever loaded.
 */
package com.google.android.gms.ads;

public class AdError {
}
