package app.media;

import android.graphics.Bitmap;

/**
 * Mutable pair of a bitmap and its caption. Both fields may be null. For a decoded background
 * clip frame the caption is the clip's path, which CallbackDispatcher 3 matches against the
 * current and the next clip.
 */
public final class ThumbnailItem {
    public Bitmap bitmap;
    public String caption;
}
