/*
 * Draws a rectangle as a closed four-point Path. updatePath places the corners of outRect, rotates
 * each about the midpoint of points 0 and 1, and joins them with straight lines in either
 * direction. outPoints holds four corners that updatePath overwrites in place, and createCopy
 * rebuilds a new shape's path the same way.
 */
package app.shape;

import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class RectShape extends EditablePath {
    public RectShape(Context context) {
        super(context, 3);
        int length = new PointF[4].length;
        PointF[] arr = new PointF[length];
        for (int i2 = 0; i2 < length; i2++) {
            arr[i2] = new PointF();
        }
        this.outPoints = arr;
    }

    @Override
    public final void updatePath(Path path, boolean z, boolean z2) {
        PointF[] pointFArr = this.outPoints;
        ArrayList arrayList = this.points;
        float f3 = (((PointF) arrayList.get(1)).x + ((PointF) arrayList.get(0)).x) / 2.0f;
        float f4 = (((PointF) arrayList.get(1)).y + ((PointF) arrayList.get(0)).y) / 2.0f;
        // Corners go top-left, top-right, bottom-right, bottom-left; an outRect of (0,0,100,50) at
        // zero rotation gives (0,0), (100,0), (100,50), (0,50).
        PointF pointF10 = pointFArr[0];
        RectF rectF8 = this.outRect;
        pointF10.x = rectF8.left;
        pointF10.y = rectF8.top;
        AppUtilsKt.rotatePoint(pointF10, f3, f4, this.rotation);
        PointF pointF11 = pointFArr[1];
        pointF11.x = rectF8.right;
        pointF11.y = rectF8.top;
        AppUtilsKt.rotatePoint(pointF11, f3, f4, this.rotation);
        PointF pointF12 = pointFArr[2];
        pointF12.x = rectF8.right;
        pointF12.y = rectF8.bottom;
        AppUtilsKt.rotatePoint(pointF12, f3, f4, this.rotation);
        PointF pointF13 = pointFArr[3];
        pointF13.x = rectF8.left;
        pointF13.y = rectF8.bottom;
        AppUtilsKt.rotatePoint(pointF13, f3, f4, this.rotation);
        PointF[] pointFArr2 = this.outPoints;
        // With z false the path is neither reset nor moved, so the lines extend it from its
        // current point.
        if (z) {
            path.reset();
            if (z2) {
                PointF pointF14 = pointFArr2[0];
                path.moveTo(pointF14.x, pointF14.y);
            } else {
                PointF pointF15 = pointFArr2[3];
                path.moveTo(pointF15.x, pointF15.y);
            }
        }
        // z2 selects the drawing direction of the outline
        if (z2) {
            // The forward walk visits 0, 1, 2, 3, and the reverse walk starts at 3 and visits 2,
            // 1, 0. In both cases close adds the final edge back to the start.
            PointF pointF16 = pointFArr2[1];
            path.lineTo(pointF16.x, pointF16.y);
            PointF pointF17 = pointFArr2[2];
            path.lineTo(pointF17.x, pointF17.y);
            PointF pointF18 = pointFArr2[3];
            path.lineTo(pointF18.x, pointF18.y);
        } else {
            PointF pointF19 = pointFArr2[2];
            path.lineTo(pointF19.x, pointF19.y);
            PointF pointF20 = pointFArr2[1];
            path.lineTo(pointF20.x, pointF20.y);
            PointF pointF21 = pointFArr2[0];
            path.lineTo(pointF21.x, pointF21.y);
        }
        // filled and refreshPath run after every rebuild, whatever z and z2 were.
        path.close();
        this.filled = true;
        refreshPath();
    }

    @Override
    public final EditablePath createCopy(boolean z) {
        // The copy's path is rebuilt from its copied state, with relative choosing the drawing
        // direction.
        RectShape rectShape = new RectShape(this.context);
        copy(rectShape, z);
        copyStyleTo(rectShape);
        rectShape.updatePath(rectShape.path, true, rectShape.relative);
        return rectShape;
    }
}
