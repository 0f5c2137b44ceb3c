package app.media;

import android.graphics.Bitmap;

/**
 * Mutable pair of a bitmap and its caption. Both fields may be null.
 */
public final class ThumbnailItem {
    public Bitmap bitmap;
    public String caption;
}
