package app.media;

import android.graphics.RectF;

import app.picker.ObjectFactory;

import java.util.List;

/**
 * Layout and selection state of one thumbnail; -1 in the index, margin and row fields means not
 * yet set.
 */
public final class ThumbnailState {

    public static boolean editing;

    /**
     * Fixed ordered step values, kept from smallest to largest.
     */
    public static final List STEPS = kotlin.collections.CollectionsKt.listOf(new Integer[]{15, 20, 40, 80, 120});

    public static final float DEFAULT_SCALE = 0.5f;

    public final RectF bounds;

    public final RectF clipBounds;

    public final MediaClip thumbnail;

    public int startIndex;

    public int endIndex;

    public int selectedIndex;

    public float scaleX;

    public float scaleY;

    public final kotlin.Lazy animator;

    public int marginLeft;

    public int rowIndex;

    public boolean visible;

    public float zoom;

    public ThumbnailState(MediaClip thumbnail) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.thumbnail = thumbnail;
        this.startIndex = -1;
        this.endIndex = -1;
        this.selectedIndex = -1;
        float f = DEFAULT_SCALE;
        this.scaleX = f;
        this.scaleY = f;
        this.marginLeft = -1;
        this.rowIndex = -1;
        // Zoom starts at 1.5 and scale at 0.5 on both axes.
        this.zoom = 1.5f;
        this.bounds = new RectF();
        this.clipBounds = new RectF();
        this.animator = kotlin.LazyKt.lazy(new ObjectFactory(1));
        this.visible = true;
    }

    /**
     * Equality ignores the thumbnail, the rects and the animator, so two states of different clips
     * can be equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ThumbnailState)) {
            return false;
        }
        ThumbnailState thumbnailState = (ThumbnailState) obj;
        return this.marginLeft == thumbnailState.marginLeft && this.rowIndex == thumbnailState.rowIndex && this.visible == thumbnailState.visible && this.startIndex == thumbnailState.startIndex && this.endIndex == thumbnailState.endIndex && this.selectedIndex == thumbnailState.selectedIndex && this.scaleX == thumbnailState.scaleX && this.scaleY == thumbnailState.scaleY && this.zoom == thumbnailState.zoom;
    }

    /**
     * Hashes the same fields equals compares, so equal states give equal hashes; visible adds 1231
     * or 1237.
     */
    @Override
    public final int hashCode() {
        return (Float.floatToIntBits(this.zoom) + ((((Float.floatToIntBits(this.scaleY) + (Float.floatToIntBits(this.scaleX) + (((this.startIndex * 31) + this.endIndex) * 31 + this.selectedIndex) * 31) * 31) * 31 + this.marginLeft) * 31 + this.rowIndex) * 31)) * 31 + (this.visible ? 1231 : 1237);
    }
}
