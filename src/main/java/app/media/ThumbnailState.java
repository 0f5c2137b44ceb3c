/*
 * Mutable per-clip display state for a MediaClip thumbnail. It holds an index range and selection,
 * scale, zoom, margin, row, visibility, two bounding rectangles and a lazily built target
 * rectangle. The constructor fills in defaults, the getters and setters change single fields, and
 * coords records a point. equals and hashCode use only the nine scalar layout fields, so two
 * states with the same numbers compare equal even when they belong to different clips or have
 * different bounds or tapped points.
 */
package app.media;

import android.graphics.Point;
import android.graphics.RectF;

import app.picker.ObjectFactory;

import java.util.List;

public final class ThumbnailState {

    /**
     * Static, so one flag is shared by every instance, and the constructor does not reset it.
     */
    public static boolean isSelected;

    public static final List DURATIONS = kotlin.collections.CollectionsKt.listOf(new Integer[]{15, 20, 40, 80, 120});

    public static final float DEFAULT_SCALE = 0.5f;

    /**
     * Final, so the same RectF object lives as long as the state; callers change it in place
     * through getBounds rather than replacing it.
     */
    public final RectF bounds;

    public final RectF clipBounds;

    public final MediaClip thumbnail;

    public int startIndex;

    public int endIndex;

    public int selectedIndex;

    public float scaleX;

    public float scaleY;

    /**
     * Built by ObjectFactory(1) on first access rather than at construction, then reused for later
     * reads.
     */
    public final kotlin.Lazy targetRect;

    public int marginLeft;

    public int rowIndex;

    public boolean visible;

    public float zoom;

    /** The point last tapped on the clip, in the clip's image pixels. */
    public int x;

    /**
     * Written together with x by coords; neither field is part of equals or hashCode.
     */
    public int y;

    public ThumbnailState(MediaClip thumbnail) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.thumbnail = thumbnail;
        // -1 is the starting value for the three indices, marginLeft and rowIndex. Both scales
        // start at DEFAULT_SCALE and zoom at 1.5.
        this.startIndex = -1;
        this.endIndex = -1;
        this.selectedIndex = -1;
        float f = DEFAULT_SCALE;
        this.scaleX = f;
        this.scaleY = f;
        this.marginLeft = -1;
        this.rowIndex = -1;
        this.zoom = 1.5f;
        this.bounds = new RectF();
        this.clipBounds = new RectF();
        this.targetRect = kotlin.LazyKt.lazy(new ObjectFactory(1));
        this.visible = true;
    }

    /** Stores a tapped point, given in the clip's image pixels. */
    public final void coords(Point point) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point, "point");
        this.x = point.x;
        this.y = point.y;
    }

    /**
     * Returns the live rectangle, not a copy, so edits made by the caller change this state.
     */
    public final RectF getBounds() {
        return this.bounds;
    }

    public final RectF getClipBounds() {
        return this.clipBounds;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setStartIndex(int i) {
        this.startIndex = i;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final void setEndIndex(int i) {
        this.endIndex = i;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final void setScaleX(float f) {
        this.scaleX = f;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final void setScaleY(float f) {
        this.scaleY = f;
    }

    public final float getZoom() {
        return this.zoom;
    }

    public final void setZoom(float f) {
        this.zoom = f;
    }

    public final int getMarginLeft() {
        return this.marginLeft;
    }

    public final void setMarginLeft(int i) {
        this.marginLeft = i;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    public final void setRowIndex(int i) {
        this.rowIndex = i;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setVisible(boolean z) {
        this.visible = z;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and objects of any other type compare unequal.
        if (!(obj instanceof ThumbnailState)) {
            return false;
        }
        ThumbnailState thumbnailState = (ThumbnailState) obj;
        // Only these nine fields count; thumbnail, both rects, targetRect, x and y are ignored.
        // Floats are compared with ==, so for example a scaleX of 0.5 matches another 0.5.
        return this.marginLeft == thumbnailState.marginLeft && this.rowIndex == thumbnailState.rowIndex && this.visible == thumbnailState.visible && this.startIndex == thumbnailState.startIndex && this.endIndex == thumbnailState.endIndex && this.selectedIndex == thumbnailState.selectedIndex && this.scaleX == thumbnailState.scaleX && this.scaleY == thumbnailState.scaleY && this.zoom == thumbnailState.zoom;
    }

    @Override
    public final int hashCode() {
        // Mixes the same nine fields as equals with multiply-by-31 steps. Floats go through
        // floatToIntBits, and visible counts as 1231 or 1237, as Boolean.hashCode does.
        return (Float.floatToIntBits(this.zoom) + ((((Float.floatToIntBits(this.scaleY) + (Float.floatToIntBits(this.scaleX) + (((this.startIndex * 31) + this.endIndex) * 31 + this.selectedIndex) * 31) * 31) * 31 + this.marginLeft) * 31 + this.rowIndex) * 31)) * 31 + (this.visible ? 1231 : 1237);
    }
}
