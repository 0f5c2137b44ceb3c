/*
 * Stand-in for the image-view helper of the AppLovin SDK, which no registry here serves: only the
 * static b that a dispatch case of the app's DispatchTask calls for an ad's image view. No ad image
 * is ever loaded here, so it does nothing.
 */
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewUtils {
    private ImageViewUtils() {
    }

    public static void b(ImageView view, Bitmap bitmap) {
    }
}
