/*
 * Describes a color gradient in unit coordinates and builds the matching Android Shader. Type 1
 * makes a linear gradient, type 3 a sweep gradient, and any other value a radial gradient centred
 * on the start point. updateShader must run after any change to type, points, stops or colors,
 * because a new shader is only built there. updateMatrix then maps the unit-space shader onto a
 * destination rectangle without rebuilding it. transformPoints computes the screen position of
 * each stop, and toString and deserialize convert the paint to and from a colon-separated text
 * form.
 */
package app.shape;

import kotlin.text.StringsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.picker.ObjectFactory;

import app.ui.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Arrays;
import java.util.List;

public final class GradientPaint {

    public int type;
    public PointF startPoint;
    public PointF endPoint;
    /**
     * Scratch points are created lazily on their first use in transformPoints and are reused by
     * every later call.
     */
    public final Lazy startHolder;
    public final Lazy endHolder;
    /**
     * Stop offsets are paired index by index with colors, and the two arrays must have equal
     * length for Android's gradient constructors.
     */
    public float[] stops;
    public int[] colors;
    public Shader shader;
    public final Matrix matrix;
    /**
     * Output buffer of transformPoints. It is reallocated only when the number of stops changes
     * and is returned directly, so each call overwrites what the caller received from the previous
     * one.
     */
    public float[] transformedPoints;

    public GradientPaint(int i) {
        this.type = i;
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.stops = new float[3];
        this.colors = new int[3];
        this.matrix = new Matrix();
        this.startHolder = LazyKt.lazy(new ObjectFactory(18));
        this.endHolder = LazyKt.lazy(new ObjectFactory(19));
        float[] fArr = this.stops;
        fArr[0] = 0.0f;
        fArr[1] = 0.5f;
        fArr[2] = 1.0f;
        int[] iArr = this.colors;
        iArr[0] = -65536;
        iArr[1] = -16711936;
        iArr[2] = -16776961;
        // Linear gradients default to running across the middle from the left edge to the right
        // edge. Radial and sweep gradients start at the center, so a default radial gradient has
        // radius 0.5, the distance from (0.5, 0.5) to (1, 0.5).
        this.startPoint = i == 1 ? new PointF(0.0f, 0.5f) : new PointF(0.5f, 0.5f);
        this.endPoint = new PointF(1.0f, 0.5f);
        updateShader();
    }

    /**
     * The constructor's default shader is replaced once the arrays are cloned and the points
     * copied, so later edits to either paint do not reach the other.
     */
    public final GradientPaint copy() {
        GradientPaint gradientPaint = new GradientPaint(this.type);
        gradientPaint.type = this.type;
        float[] fArr = this.stops;
        float[] fArrCopyOf = Arrays.copyOf(fArr, fArr.length);
        Intrinsics.checkNotNullExpressionValue(fArrCopyOf, "copyOf(...)");
        gradientPaint.stops = fArrCopyOf;
        int[] iArr = this.colors;
        int[] iArrCopyOf = Arrays.copyOf(iArr, iArr.length);
        Intrinsics.checkNotNullExpressionValue(iArrCopyOf, "copyOf(...)");
        gradientPaint.colors = iArrCopyOf;
        gradientPaint.startPoint.set(this.startPoint);
        gradientPaint.endPoint.set(this.endPoint);
        gradientPaint.updateShader();
        return gradientPaint;
    }

    public final float[] transformPoints(RectF dstRectF, RectF gradURectF, RectF uRectF, float f) {
        Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
        Intrinsics.checkNotNullParameter(gradURectF, "gradURectF");
        Intrinsics.checkNotNullParameter(uRectF, "uRectF");
        // The scale factor is the destination's shorter side and is used for both axes, so unit
        // coordinates stay square; for example, an 800 × 450 rectangle gives 450.
        float fMin = Math.min(dstRectF.width(), dstRectF.height()) / 1.0f;
        PointF pointF = (PointF) this.startHolder.getValue();
        PointF pointF2 = (PointF) this.endHolder.getValue();
        // Start and end are first placed inside gradURectF and then rotated by f radians about
        // uRectF's center, all still in unit space.
        pointF.set(gradURectF.left + (this.startPoint.x * gradURectF.width()), gradURectF.top + (this.startPoint.y * gradURectF.height()));
        pointF2.set(gradURectF.left + (this.endPoint.x * gradURectF.width()), gradURectF.top + (this.endPoint.y * gradURectF.height()));
        float fCenterX = uRectF.centerX();
        float fCenterY = uRectF.centerY();
        AppUtilsKt.rotatePoint(pointF, fCenterX, fCenterY, f);
        AppUtilsKt.rotatePoint(pointF2, fCenterX, fCenterY, f);
        int length = this.stops.length;
        float[] fArr = this.transformedPoints;
        // The array holds one x/y pair per stop: the start point first, the end point last, and
        // inner stops in between. With a single stop both pairs share index 0 and the end point
        // wins; with no stops the first write throws ArrayIndexOutOfBoundsException.
        if (fArr == null || fArr.length != length * 2) {
            this.transformedPoints = new float[length * 2];
        }
        float[] fArr2 = this.transformedPoints;
        Intrinsics.checkNotNull(fArr2);
        fArr2[0] = (pointF.x * fMin) + dstRectF.left;
        float[] fArr3 = this.transformedPoints;
        Intrinsics.checkNotNull(fArr3);
        fArr3[1] = (pointF.y * fMin) + dstRectF.top;
        float[] fArr4 = this.transformedPoints;
        Intrinsics.checkNotNull(fArr4);
        fArr4[(length * 2) - 2] = (pointF2.x * fMin) + dstRectF.left;
        float[] fArr5 = this.transformedPoints;
        Intrinsics.checkNotNull(fArr5);
        fArr5[(length * 2) - 1] = (pointF2.y * fMin) + dstRectF.top;
        // Each inner stop is placed along the start-to-end line at fraction stops[i] of its
        // length, found through the line's angle and length. For example, start (0, 0), end (1, 0)
        // and stop 0.5 give (0.5, 0) before scaling by fMin.
        for (int i = 1; i < length - 1; i++) {
            float f2 = pointF2.x - pointF.x;
            double d = pointF2.y - pointF.y;
            double d2 = f2;
            float fAtan2 = (float) Math.atan2(d, d2);
            float fHypot = ((float) Math.hypot(d2, d)) * this.stops[i];
            float fCos = (((float) Math.cos(fAtan2)) * fHypot) + pointF.x;
            float fSin = (fHypot * ((float) Math.sin(fAtan2))) + pointF.y;
            float[] fArr6 = this.transformedPoints;
            Intrinsics.checkNotNull(fArr6);
            int i2 = i * 2;
            fArr6[i2] = (fCos * fMin) + dstRectF.left;
            float[] fArr7 = this.transformedPoints;
            Intrinsics.checkNotNull(fArr7);
            fArr7[i2 + 1] = (fSin * fMin) + dstRectF.top;
        }
        float[] fArr8 = this.transformedPoints;
        Intrinsics.checkNotNull(fArr8);
        return fArr8;
    }

    public final void deserialize(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        // Expects five fields in toString's order: type, start, end, stops, colors. Fewer fields
        // throw IndexOutOfBoundsException, and a non-numeric type throws NumberFormatException.
        List listQ = StringsKt.split(string, new String[]{":"}, false, 0);
        this.type = Integer.parseInt((String) listQ.get(0));
        this.startPoint.set(AppUtilsKt.arrayStrToPointF((String) listQ.get(1)));
        this.endPoint.set(AppUtilsKt.arrayStrToPointF((String) listQ.get(2)));
        this.stops = AppUtilsKt.arrayStrToFloatArray((String) listQ.get(3));
        this.colors = AppUtilsKt.arrayStrToIntArray((String) listQ.get(4));
        updateShader();
    }

    public final void updateShader() {
        // The old shader is detached from the shared matrix before it is replaced, because the
        // same Matrix object is attached to the new shader.
        Shader shader = this.shader;
        if (shader != null) {
            shader.setLocalMatrix(null);
        }
        int i = this.type;
        PointF pointF = this.endPoint;
        PointF pointF2 = this.startPoint;
        if (i == 1) {
            this.shader = new LinearGradient(pointF2.x, pointF2.y, pointF.x, pointF.y, this.colors, this.stops, Shader.TileMode.CLAMP);
        } else if (i != 3) {
            // The radius is the start-to-end distance, raised to a small positive floor when the
            // points coincide, because RadialGradient rejects a non-positive radius.
            float fHypot = (float) Math.hypot(pointF.x - pointF2.x, pointF.y - pointF2.y);
            if (fHypot <= 0.0f) {
                fHypot = 0.0001f;
            }
            this.shader = new RadialGradient(pointF2.x, pointF2.y, fHypot, this.colors, this.stops, Shader.TileMode.CLAMP);
        } else {
            // Sweep gradients use only the start point as their center, so endPoint has no effect
            // here.
            this.shader = new SweepGradient(pointF2.x, pointF2.y, this.colors, this.stops);
        }
        Matrix matrix = this.matrix;
        // The new shader starts with an identity matrix, so it renders in unit coordinates until
        // updateMatrix runs.
        matrix.reset();
        Shader shader2 = this.shader;
        Intrinsics.checkNotNull(shader2);
        shader2.setLocalMatrix(matrix);
    }

    public final void updateMatrix(RectF dstRectF, RectF gradURectF, RectF uRectF, float f) {
        Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
        Intrinsics.checkNotNullParameter(gradURectF, "gradURectF");
        Intrinsics.checkNotNullParameter(uRectF, "uRectF");
        Matrix matrix = this.matrix;
        matrix.reset();
        float fMin = Math.min(dstRectF.width(), dstRectF.height()) / 1.0f;
        // Maps the unit square onto gradURectF in pixels. For example, fMin 500 and gradURectF
        // (0.1, 0.1, 0.5, 0.3) give a 200 × 100 scale, then a shift of 50, 50 from dstRectF's
        // corner, then a rotation by f, converted to degrees and negated, about uRectF's center in
        // pixels.
        matrix.setScale(gradURectF.width() * fMin, gradURectF.height() * fMin);
        matrix.postTranslate(dstRectF.left + (gradURectF.left * fMin), dstRectF.top + (gradURectF.top * fMin));
        matrix.postRotate(-AppUtilsKt.radiansToDegrees(f), dstRectF.left + (uRectF.centerX() * fMin), dstRectF.top + (uRectF.centerY() * fMin));
        Shader shader = this.shader;
        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality compares type, stops, colors and both points exactly, and ignores the shader
        // and matrix.
        if (obj == null || !(obj instanceof GradientPaint)) {
            return false;
        }
        int i = this.type;
        GradientPaint gradientPaint = (GradientPaint) obj;
        if (i != gradientPaint.type || this.stops.length != gradientPaint.stops.length) {
            return false;
        }
        int length = this.stops.length;
        for (int i2 = 0; i2 < length; i2++) {
            if (this.stops[i2] != gradientPaint.stops[i2]) {
                return false;
            }
        }
        if (this.colors.length != gradientPaint.colors.length) {
            return false;
        }
        int length2 = this.colors.length;
        for (int i3 = 0; i3 < length2; i3++) {
            if (this.colors[i3] != gradientPaint.colors[i3]) {
                return false;
            }
        }
        return Intrinsics.areEqual(this.startPoint, gradientPaint.startPoint) && Intrinsics.areEqual(this.endPoint, gradientPaint.endPoint);
    }

    @Override
    public final String toString() {
        // Produces the colon-separated form that deserialize reads back.
        return this.type + ":" + AppUtilsKt.pointToStr(this.startPoint) + ":" + AppUtilsKt.pointToStr(this.endPoint) + ":" + AppUtilsKt.arrayToStr(this.stops) + ":" + AppUtilsKt.arrayToStr(this.colors);
    }
}
