/*
 * Mutable record for one media entry. Besides its path and duration it carries display flags, an
 * image size filled in later, and a thumbnail state built from the clip itself.
 */
package app.media;

import android.graphics.Point;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.changebgofvideo.VideoEditorViewModel;

/**
 * Cada entrada tiene
 *  -una ruta
 *  -una duración
 */
public final class MediaClip {

    public MediaClip(String path, float duration) {
        this.duration = duration;
        this.state = new ThumbnailState(this);
        // defaultDuration comes from the shared VideoEditorViewModel.slotPx, truncated to an int,
        // so 120.7 becomes 120.
        int slot = (int) VideoEditorViewModel.slotPx;
        this.defaultDuration = slot;

        if (StringsKt.startsWith(path, "file://", false)) {
            path = path.substring(7);
            Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
        }

        this.path = path;
        // (-1, -1) marks an image not yet measured. Index -1 means no index, which is the case
        // hasIndex tests for.
        this.imageSize = new Point(-1, -1);
        this.visible = true;
        this.enabled = true;
        this.index = -1;
    }

    /**
     * A final reference whose coordinates are changed in place by measuring code, so anyone
     * holding the point sees the update.
     */
    public final Point imageSize;
    public float duration;
    public float scale;
    public ThumbnailState state;
    public int defaultDuration;
    public boolean visible;
    public boolean enabled;
    public boolean muted;
    public boolean sizeKnown;

    public String path;
    public int index;
    public float progress;
    public String label;

    public boolean hasIndex() {

        return index != -1;
    }

    public final ThumbnailState getState() {
        return this.state;
    }

    public final void setState(ThumbnailState thumbnailState) {
        this.state = thumbnailState;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final float getDuration() {
        return this.duration;
    }

    public final Point getImageSize() {
        return this.imageSize;
    }

    public final boolean getSizeKnown() {
        return this.sizeKnown;
    }

    public final void setSizeKnown(boolean z) {
        this.sizeKnown = z;
    }

    public final boolean getMuted() {
        return this.muted;
    }

    public final void setMuted(boolean z) {
        this.muted = z;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float f) {
        this.scale = f;
    }
}
