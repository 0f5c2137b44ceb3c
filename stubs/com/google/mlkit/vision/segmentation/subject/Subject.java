/*
 * Stand-in for ML Kit's Subject, whose artifact no registry here serves: a box inside the frame
 * (offset and size) and the foreground confidences of its pixels, row by row.
 */
package com.google.mlkit.vision.segmentation.subject;

import java.nio.FloatBuffer;

public final class Subject {
    private final FloatBuffer mask;
    private final int offsetX;
    private final int offsetY;
    private final int width;
    private final int height;

    Subject(FloatBuffer mask, int offsetX, int offsetY, int width, int height) {
        this.mask = mask;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
    }

    public FloatBuffer getMask() {
        return mask;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
