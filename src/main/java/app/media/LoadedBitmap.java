package app.media;

import android.graphics.Bitmap;

/**
 * A decoded clip frame together with the path it was decoded from, so a late result can be
 * matched against the clip it belongs to.
 */
public final class LoadedBitmap {
    public Bitmap bitmap;
    public String path;
}
