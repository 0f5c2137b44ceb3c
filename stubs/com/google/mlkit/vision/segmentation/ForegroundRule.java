/*
 * Part of the stand-in for ML Kit segmentation, whose artifacts no registry here serves. Both
 * stand-in segmenters use this one rule: a pixel's foreground confidence is the largest of its
 * red, green and blue differences from the mean colour of the frame's border pixels (the first
 * and last row and column), divided by 255, so it runs from 0 (the border colour) to 1.
 */
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ForegroundRule {
    private ForegroundRule() {
    }

    /** One confidence per pixel of the bitmap, row by row. */
    public static float[] confidences(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        long red = 0;
        long green = 0;
        long blue = 0;
        int borderCount = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int pixel = pixels[y * width + x];
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                    borderCount++;
                }
            }
        }
        float[] confidences = new float[pixels.length];
        if (borderCount == 0) {
            return confidences;
        }
        float meanRed = (float) red / borderCount;
        float meanGreen = (float) green / borderCount;
        float meanBlue = (float) blue / borderCount;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float difference = Math.max(Math.abs(Color.red(pixel) - meanRed),
                    Math.max(Math.abs(Color.green(pixel) - meanGreen),
                            Math.abs(Color.blue(pixel) - meanBlue)));
            confidences[i] = difference / 255f;
        }
        return confidences;
    }
}
