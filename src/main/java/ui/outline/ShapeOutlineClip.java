/*
 * Outline behavior for a shape model with corner and edge treatments, installed on the host view
 * through an OutlineProvider in mode 1. applyToView checks the current shapeAppearanceModel and
 * bounds to decide whether the shape qualifies, and it may enlarge bounds in place while recording
 * insetOffset. It stores the decision in clipsContent, which isClipping combines with forceClip to
 * choose between clip-to-outline with an outline refresh or a plain redraw.
 */
package ui.outline;

import android.view.View;

public final class ShapeOutlineClip extends OutlineBehavior {
    /**
     * Decision from the last applyToView; it is false until that runs, so isClipping returns true
     * before then.
     */
    public boolean clipsContent = false;
    /**
     * Distance the bounds were extended by in applyToView, otherwise the right edge size, and 0
     * when the shape or the bounds are missing.
     */
    public float insetOffset = 0.0f;

    public ShapeOutlineClip(View host) {
        attachOutline(host);
    }

    /**
     * Sets this behavior as the view's outline provider.
     */
    private void attachOutline(View view) {
        view.setOutlineProvider(new ui.providers.OutlineProvider(this,1));
    }

    @Override
    public final void applyToView(View view) {
        // Start from the right-edge size when a shape and bounds are set
        insetOffset = shapeAppearanceModel != null && bounds != null
                ? shapeAppearanceModel.rightEdge.getEdgeSize(bounds)
                : 0.0f;

        // Check if current shape qualifies for clip-to-outline optimization
        boolean canClip = false;

        // A shape that is already a round rect within nonempty bounds qualifies as is.
        if(bounds != null && bounds.isEmpty() == false && shapeAppearanceModel != null && shapeAppearanceModel.isRoundRect(bounds)) {
            canClip = true;
        }

        if(canClip == false) {
            // Adjust bounds to eliminate straight edges for rectangular clipping
            if (bounds != null && bounds.isEmpty() == false && shapeAppearanceModel != null && clipEnabled && shapeAppearanceModel.isRoundRect(bounds) == false) {
                // Only optimize if all corners are rounded
                if (shapeAppearanceModel.topLeftCorner instanceof RoundedCornerTreatment && shapeAppearanceModel.topRightCorner instanceof RoundedCornerTreatment && shapeAppearanceModel.bottomLeftCorner instanceof RoundedCornerTreatment && shapeAppearanceModel.bottomRightCorner instanceof RoundedCornerTreatment) {
                    // The branches below look for edge sizes that are zero on two adjacent sides
                    // and equal on the other two.
                    float topEdgeSize = shapeAppearanceModel.topEdge.getEdgeSize(bounds);
                    float rightEdgeSize = shapeAppearanceModel.rightEdge.getEdgeSize(bounds);
                    float leftEdgeSize = shapeAppearanceModel.leftEdge.getEdgeSize(bounds);
                    float bottomEdgeSize = shapeAppearanceModel.bottomEdge.getEdgeSize(bounds);

                    // In this case the bounds grow leftward by the right edge size: with left at
                    // 100, right and bottom edges of 12, and top and left edges of 0, left becomes
                    // 88 and insetOffset becomes 12. Only the first matching branch runs.
                    if (topEdgeSize == 0.0f && leftEdgeSize == 0.0f && rightEdgeSize == bottomEdgeSize) {
                        bounds.set(bounds.left - rightEdgeSize, bounds.top, bounds.right, bounds.bottom);
                        insetOffset = rightEdgeSize;
                        canClip = true;
                    } else if (topEdgeSize == 0.0f && rightEdgeSize == 0.0f && leftEdgeSize == bottomEdgeSize) {
                        bounds.set(bounds.left, bounds.top - leftEdgeSize, bounds.right, bounds.bottom);
                        insetOffset = leftEdgeSize;
                        canClip = true;
                    } else if (rightEdgeSize == 0.0f && bottomEdgeSize == 0.0f && topEdgeSize == leftEdgeSize) {
                        bounds.set(bounds.left, bounds.top, bounds.right + topEdgeSize, bounds.bottom);
                        insetOffset = topEdgeSize;
                        canClip = true;
                    } else if (leftEdgeSize == 0.0f && bottomEdgeSize == 0.0f && topEdgeSize == rightEdgeSize) {
                        bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topEdgeSize);
                        insetOffset = topEdgeSize;
                        canClip = true;
                    }
                }
            }
        }

        clipsContent = canClip;

        // isClipping is true when no qualifying shape was found or forceClip is set; then
        // clip-to-outline is turned off and the view is redrawn, otherwise clip-to-outline is on
        // and only the outline is recomputed.
        view.setClipToOutline(!isClipping());

        if (isClipping()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean isClipping() {
        if(clipsContent == false || forceClip) {
            return true;
        }

        return false;
    }
}
