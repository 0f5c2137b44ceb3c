/*
 * Stand-in for ML Kit's InputImage, whose artifact no registry here serves: an image made from a
 * bitmap, with its size. The stand-in segmenters read the bitmap back.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Unlike ML Kit's fromBitmap, this one takes no rotation argument.
     */
    public static InputImage fromBitmap(Bitmap bitmap) {
        return new InputImage(bitmap);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
