/*
 * Stand-in for the AdMob SDK's AdSize, which no registry here serves. No banner is ever shown
 * here, so the adaptive banner size takes no height, and the app leaves its banner container as
 * it is.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner size for the given width in dp; its height is 0, as no banner is shown. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(0);
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
