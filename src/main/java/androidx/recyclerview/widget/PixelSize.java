/*
 * A mutable width and height holder; the no-argument constructor starts both at zero.
 */
package androidx.recyclerview.widget;

/**
 * A width and height pair in pixels; a is the width, b the height.
 */
public final class PixelSize {
    public int a;
    public int b;

    public PixelSize() {
    }

    public PixelSize(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
