/*
 * Draws an ellipse as four cubic Bezier arcs. The constructor fixes thirteen control points in a
 * unit square. updatePath scales them into outRect, rotates them about the midpoint of the first
 * two entries of points, and appends the arcs to a Path in either direction. computeBounds2 works
 * out the axis-aligned box of the same rotated ellipse from its axes and angle rather than from
 * the control points. createCopy builds a fresh shape and rebuilds its path through updatePath.
 */
package app.shape;

import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class EllipseShape extends EditablePath {
    /**
     * Thirteen control points in unit-square coordinates, starting at top centre (0.5, 0) and
     * passing right (1, 0.5), bottom (0.5, 1) and left (0, 0.5). Each arc uses three entries, and
     * the last entry repeats the first so the fourth arc ends where the first began.
     */
    public final PointF[] unitPoints;

    public EllipseShape(Context context) {
        super(context, 4);
        // The array built here only supplies the count thirteen: one start point plus three points
        // for each of four arcs.
        int length = new PointF[13].length;
        PointF[] arr = new PointF[length];

        // Control points of four cubic Bezier arcs approximating an ellipse in the unit square
        for (int i2_ = 0; i2_ < length; i2_++) {
            PointF pointF;
            switch (i2_) {
                case 0:
                    pointF = new PointF(0.5f, 0.0f);
                    break;
                case 1:
                    pointF = new PointF(0.77614236f, 0.0f);
                    break;
                case 2:
                    pointF = new PointF(1.0f, 0.22385761f);
                    break;
                case 3:
                    pointF = new PointF(1.0f, 0.5f);
                    break;
                case 4:
                    pointF = new PointF(1.0f, 0.77614236f);
                    break;
                case 5:
                    pointF = new PointF(0.77614236f, 1.0f);
                    break;
                case 6:
                    pointF = new PointF(0.5f, 1.0f);
                    break;
                case 7:
                    pointF = new PointF(0.22385761f, 1.0f);
                    break;
                case 8:
                    pointF = new PointF(0.0f, 0.77614236f);
                    break;
                case 9:
                    pointF = new PointF(0.0f, 0.5f);
                    break;
                case 10:
                    pointF = new PointF(0.0f, 0.22385761f);
                    break;
                case 11:
                    pointF = new PointF(0.22385761f, 0.0f);
                    break;
                // Only index 12 reaches here, and it duplicates index 0 to close the outline.
                default:
                    pointF = new PointF(0.5f, 0.0f);
                    break;
            }
            arr[i2_] = pointF;
        }
        this.unitPoints = arr;

        int length2 = new PointF[length].length;
        PointF[] arr2 = new PointF[length2];
        for (int i3 = 0; i3 < length2; i3++) {
            arr2[i3] = new PointF(0.0f, 0.0f);
        }
        // updatePath overwrites these points in place on every call, indexing them with the same
        // counter as unitPoints, so both arrays must keep the same length.
        this.outPoints = arr2;
    }

    @Override
    public final void updatePath(Path path, boolean z, boolean z2) {
        EllipseShape ellipseShape = this;
        PointF[] pointFArr = ellipseShape.outPoints;
        ArrayList arrayList = ellipseShape.points;
        // The rotation pivot is the midpoint of points 0 and 1, not the centre of outRect; points
        // (0,0) and (100,40) give a pivot of (50,20).
        float f2 = (((PointF) arrayList.get(1)).x + ((PointF) arrayList.get(0)).x) / 2.0f;
        float f3 = (((PointF) arrayList.get(1)).y + ((PointF) arrayList.get(0)).y) / 2.0f;
        PointF[] pointFArr2 = ellipseShape.unitPoints;
        int length = pointFArr2.length;
        for (int i2 = 0; i2 < length; i2++) {
            PointF pointF3 = pointFArr[i2];
            RectF rectF2 = ellipseShape.outRect;
            float f4 = rectF2.left;
            PointF pointF4 = pointFArr2[i2];
            float f5 = pointF4.x;
            // Maps unit x into outRect: with left 10 and width 100, unit x 0.77614236 lands at
            // about 87.6.
            pointF3.x = (rectF2.width() * f5) + f4;
            PointF pointF5 = pointFArr[i2];
            float f6 = rectF2.top;
            float f7 = pointF4.y;
            pointF5.y = (rectF2.height() * f7) + f6;
            AppUtilsKt.rotatePoint(pointFArr[i2], f2, f3, ellipseShape.rotation);
        }
        PointF[] pointFArr3 = ellipseShape.outPoints;
        // When z is false the path is neither reset nor moved, so the first arc starts from the
        // path's current point.
        if (z) {
            path.reset();
            if (z2) {
                PointF pointF6 = pointFArr3[0];
                path.moveTo(pointF6.x, pointF6.y);
            } else {
                // Index 12 holds the same point as index 0, so both directions start at top
                // centre.
                PointF pointF7 = pointFArr3[12];
                path.moveTo(pointF7.x, pointF7.y);
            }
        }
        // z2 selects the drawing direction of the outline
        if (z2) {
            // Each cubicTo takes the next two points as controls and the third as its end, walking
            // indices 1 to 12; with y growing downward this runs top, right, bottom, left.
            PointF pointF8 = pointFArr3[1];
            float f8 = pointF8.x;
            float f9 = pointF8.y;
            PointF pointF9 = pointFArr3[2];
            float f10 = pointF9.x;
            float f11 = pointF9.y;
            PointF pointF10 = pointFArr3[3];
            path.cubicTo(f8, f9, f10, f11, pointF10.x, pointF10.y);
            PointF pointF11 = pointFArr3[4];
            float f12 = pointF11.x;
            float f13 = pointF11.y;
            PointF pointF12 = pointFArr3[5];
            float f14 = pointF12.x;
            float f15 = pointF12.y;
            PointF pointF13 = pointFArr3[6];
            path.cubicTo(f12, f13, f14, f15, pointF13.x, pointF13.y);
            PointF pointF14 = pointFArr3[7];
            float f16 = pointF14.x;
            float f17 = pointF14.y;
            PointF pointF15 = pointFArr3[8];
            float f18 = pointF15.x;
            float f19 = pointF15.y;
            PointF pointF16 = pointFArr3[9];
            path.cubicTo(f16, f17, f18, f19, pointF16.x, pointF16.y);
            PointF pointF17 = pointFArr3[10];
            float f20 = pointF17.x;
            float f21 = pointF17.y;
            PointF pointF18 = pointFArr3[11];
            float f22 = pointF18.x;
            float f23 = pointF18.y;
            PointF pointF19 = pointFArr3[12];
            path.cubicTo(f20, f21, f22, f23, pointF19.x, pointF19.y);
        } else {
            // The reverse walk mirrors the forward one, so the controls swap within each arc: the
            // arc from 12 to 9 uses 11 and then 10.
            PointF pointF20 = pointFArr3[11];
            float f25 = pointF20.x;
            float f26 = pointF20.y;
            PointF pointF21 = pointFArr3[10];
            float f27 = pointF21.x;
            float f28 = pointF21.y;
            PointF pointF22 = pointFArr3[9];
            path.cubicTo(f25, f26, f27, f28, pointF22.x, pointF22.y);
            PointF pointF23 = pointFArr3[8];
            float f29 = pointF23.x;
            float f30 = pointF23.y;
            PointF pointF24 = pointFArr3[7];
            float f31 = pointF24.x;
            float f32 = pointF24.y;
            PointF pointF25 = pointFArr3[6];
            path.cubicTo(f29, f30, f31, f32, pointF25.x, pointF25.y);
            PointF pointF26 = pointFArr3[5];
            float f33 = pointF26.x;
            float f34 = pointF26.y;
            PointF pointF27 = pointFArr3[4];
            float f35 = pointF27.x;
            float f36 = pointF27.y;
            PointF pointF28 = pointFArr3[3];
            path.cubicTo(f33, f34, f35, f36, pointF28.x, pointF28.y);
            PointF pointF29 = pointFArr3[2];
            float f37 = pointF29.x;
            float f38 = pointF29.y;
            PointF pointF30 = pointFArr3[1];
            float f39 = pointF30.x;
            float f40 = pointF30.y;
            PointF pointF31 = pointFArr3[0];
            path.cubicTo(f37, f38, f39, f40, pointF31.x, pointF31.y);
        }
        // The last arc already ends at the start point, so close adds no visible edge; filled and
        // refreshPath run after every rebuild.
        path.close();
        ellipseShape.filled = true;
        ellipseShape.refreshPath();
    }

    @Override
    public final EditablePath createCopy(boolean z) {
        // The copy's path is rebuilt from its copied state, with relative choosing the drawing
        // direction.
        EllipseShape ellipseShape2 = new EllipseShape(this.context);
        copy(ellipseShape2, z);
        copyStyleTo(ellipseShape2);
        ellipseShape2.updatePath(ellipseShape2.path, true, ellipseShape2.relative);
        return ellipseShape2;
    }

    // Axis-aligned bounds of the rotated ellipse, from the extreme points along x and y
    @Override
    public final void computeBounds2(RectF rectF) {
        EllipseShape ellipseShape = this;
        float centerX = (((PointF) ellipseShape.points.get(1)).x + ((PointF) ellipseShape.points.get(0)).x) / 2.0f;
        float centerY = (((PointF) ellipseShape.points.get(1)).y + ((PointF) ellipseShape.points.get(0)).y) / 2.0f;
        RectF outRect = ellipseShape.outRect;
        // The semi-axes a and b are half of outRect's width and height.
        double width = outRect.width() / 2.0f;
        double height = outRect.height() / 2.0f;
        double angle = ellipseShape.rotation;
        double pi = 3.1415927f;
        // This finds the angle t at which x(t) = a·cos t·cosθ − b·sin t·sinθ stops changing, from
        // tan t = −b·sinθ/(a·cosθ). Then t and t+π give the two extreme x offsets. Here the
        // rotation is taken as radians.
        double atan = Math.atan(-(Math.sin(angle) * height) / (Math.cos(angle) * width));
        double x1 = Math.cos(atan) * (Math.cos(angle) * width) - Math.sin(atan) * (Math.sin(angle) * height);
        double atan2 = atan + pi;
        double x2 = Math.cos(atan2) * (Math.cos(angle) * width) - Math.sin(atan2) * (Math.sin(angle) * height);
        // Same for y(t) = a·cos t·sinθ + b·sin t·cosθ, where tan t = b·cosθ/(a·sinθ). At θ = 0 the
        // divisor is zero, so the quotient is infinite for positive b and atan returns π/2 without
        // throwing.
        double atan3 = Math.atan(Math.cos(angle) * height / (Math.sin(angle) * width));
        double y1 = Math.sin(atan3) * (Math.cos(angle) * height) + Math.cos(atan3) * (Math.sin(angle) * width);
        double atan4 = atan3 + pi;
        double y2 = Math.sin(atan4) * (Math.cos(angle) * height) + Math.cos(atan4) * (Math.sin(angle) * width);
        // Example: an outRect of 100 by 40 at θ = 0 gives x offsets ±50 and y offsets ±20, so the
        // box is the centre ± (50, 20). min and max are used because either angle can give the
        // larger value.
        rectF.set((float) (Math.min(x1, x2) + centerX), (float) (Math.min(y1, y2) + centerY), (float) (Math.max(x1, x2) + centerX), (float) (Math.max(y1, y2) + centerY));
    }
}
