/*
 * Immutable pair of pixel dimensions; both fields are set once in the constructor and never
 * change.
 */
package app.render;

/**
 * Width and height of a decoded frame in pixels.
 */
public final class FrameSize {
    public final int width;
    public final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
