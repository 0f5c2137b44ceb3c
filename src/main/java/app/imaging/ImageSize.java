/*
 * Immutable width and height in pixels, shared by each subject found in one image.
 */
package app.imaging;

/**
 * The pixel size of the image a segmentation ran on, given to every subject found in it.
 */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
