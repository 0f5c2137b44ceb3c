/*
 * Holds the comparison dialog's views after inflation. The two images are stored as plain Objects,
 * so code using them must cast back to ImageView.
 */
package app.ads.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** Views of the before/after comparison dialog: the root row and its two images. */
public final class ImageCompareBinding {
    public final LinearLayout root;
    public final Object primary;
    public final Object secondary;

    public ImageCompareBinding(LinearLayout root, ImageView primary, ImageView secondary) {
        this.root = root;
        this.primary = primary;
        this.secondary = secondary;
    }
}
