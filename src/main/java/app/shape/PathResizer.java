/*
 * Per-path callback used by SelectionManager.resizePaths to build a path's backShape, a copy
 * carried from the current selection frame back to the initial one. It mirrors, in reverse order
 * and with negated or reciprocal amounts, the steps that applyResize later applies to that
 * snapshot: unrotate about the current rectangle's center, resize, translate, then rescale the
 * border width.
 */
package app.shape;

import app.ui.AppUtilsKt;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PathResizer implements Function1 {

    public final float angle;

    public final RectF currResizeRect;

    public final RectF iniResizeRect;

    public PathResizer(float angle, RectF currResizeRect, RectF iniResizeRect) {
        this.angle = angle;
        this.currResizeRect = currResizeRect;
        this.iniResizeRect = iniResizeRect;
    }

    @Override
    public final Object invoke(Object obj) {
        EditablePath editablePath = (EditablePath) obj;
        RectF rectF = this.currResizeRect;
        Intrinsics.checkNotNullParameter(rectF, "$currResizeRectF");
        RectF rectF2 = this.iniResizeRect;
        Intrinsics.checkNotNullParameter(rectF2, "$iniResizeRectF");
        Intrinsics.checkNotNullParameter(editablePath, "path");
        EditablePath editablePath2 = editablePath.backShape;
        if (editablePath2 != null) {
            // Any previous snapshot is cleared before a fresh copy replaces it.
            editablePath2.clear();
        }
        EditablePath editablePathCreateCopy = editablePath.createCopy(false);
        editablePath.backShape = editablePathCreateCopy;
        EditablePath.scaleAbout(editablePathCreateCopy, -this.angle, AppUtilsKt.rectCenter(rectF), 8);
        // These are the scale factors from initial to current size; for example, initial width 100
        // and current width 200 give 2, so the copy is resized by 0.5.
        float fWidth = rectF.width() / rectF2.width();
        float fHeight = rectF.height() / rectF2.height();
        EditablePath editablePath3 = editablePath.backShape;
        Intrinsics.checkNotNull(editablePath3);
        editablePath3.resizeTo(1 / fWidth, 1 / fHeight, rectF);
        float f = rectF.left - rectF2.left;
        float f2 = rectF.top - rectF2.top;
        EditablePath editablePath4 = editablePath.backShape;
        Intrinsics.checkNotNull(editablePath4);
        editablePath4.translate(-f, -f2, true);
        EditablePath editablePath5 = editablePath.backShape;
        Intrinsics.checkNotNull(editablePath5);
        // The border is divided by the mean of both factors, the same mean that applyResize
        // multiplies by.
        editablePath5.setBorderWidth(editablePath.borderWidth / ((fWidth + fHeight) / 2.0f));
        return Unit.INSTANCE;
    }
}
