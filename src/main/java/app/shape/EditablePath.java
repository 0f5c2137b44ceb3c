/*
 * Models an editable vector shape whose points are stored in units of the smaller side of a
 * destination rectangle and are drawn scaled into that rectangle. The editing helpers move,
 * rotate, translate and resize the point list. rebuildOutline or updateBounds then recompute
 * outRect, the unrotated box, and subclasses turn the points into path through updatePath.
 * refreshPath rotates the path and any children about outRect's centre to measure gradient bounds,
 * while drawShape paints an optional shadow, the fill and the stroke from editPath as already
 * built, and drawHandles overlays editing handles chosen by drawMode. toString and loadFromList
 * share one newline-separated field order, so a change to either must be mirrored in the other.
 */
package app.shape;

import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.picker.ObjectFactory;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.lazy.LazyValue;

import app.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.nav2.FileNames;

import org.json.JSONArray;

public abstract class EditablePath {
    public static float handleWidth = 24.0f;
    public static float handleHeight = 24.0f;
    /**
     * Static and shared by every shape: when false, drawPointHandles skips the rotator dot and
     * bitmap.
     */
    public static boolean showRotator = true;
    public EditablePath backShape;
    /**
     * Same-mode copy of this shape that rebuildOutline unrotates to measure outRect; release and
     * clearLinks clear it and drop it.
     */
    public EditablePath shadowShape;
    /**
     * When copyStyleTo copies a false value, it also resets the target's handlePaint alpha to 255.
     */
    public boolean hasAlpha;
    public boolean filled;
    /**
     * Gradient for the fill; null means fillColor is painted as a solid colour and is serialized
     * as "null".
     */
    public GradientPaint fillShader;
    /**
     * Gradient for the stroke; null means borderColor is used. Its presence makes setBorderWidth
     * and cap changes refresh a BaseShape.
     */
    public GradientPaint strokeShader;
    /**
     * Radians, applied about outRect's centre; scaleAbout sets it to rotAccum plus the angle it is
     * given.
     */
    public float rotation;
    /**
     * Last angle passed to scaleAbout.
     */
    public float strokeRot;
    public PointF[] outPoints;
    public int pointMove;
    public int pointMove2;
    public float startRotatorWidth;
    public int targetColorId;
    public float targetStrokeScale;
    public float strokePoint;
    public float tempStrokePoint;
    public int textAlpha;
    public int shadowMode;
    /**
     * Cached shadow blur, rebuilt in drawShape only when the pixel radius differs from lastBlur.
     */
    public BlurMaskFilter blurFilter;
    public int paintOpacity;
    /**
     * Reused x,y buffer for drawPoints, reallocated only when the point count changes.
     */
    public float[] handleCoords;
    public boolean shadowVisible;
    public float blurRadius;
    public float newStrokeScale;
    public float shadowOffX;
    public float shadowOffY;
    public boolean started;
    public boolean hasLinked;
    /**
     * Selects the handle style in drawHandles: 1 and 2 draw all points, 3 only the ends, 4 and 5
     * the fill or stroke gradient stops; any other value draws nothing.
     */
    public int drawMode;
    /**
     * When set, refreshPath delegates to this shape instead of measuring itself; a link to itself
     * is ignored.
     */
    public EditablePath linkedShape;
    /**
     * Shapes linked to this one; null until the first child is added. refreshPath includes their
     * paths, and copy and clear recurse into them.
     */
    public ArrayList<EditablePath> children;
    /**
     * Base rotation that scaleAbout adds each angle to; it is reloaded from rotation only when
     * flag 8 is passed.
     */
    public float rotAccum;
    public final Context context;
    public final int mode;
    public float softStrength;
    public float softOffset;
    public float softScale;
    public int newColorId;
    /**
     * Overall opacity 0..255 that scales the fill, stroke and shadow alphas.
     */
    public int paintAlpha;
    public final PointF centerCache;
    /**
     * Passed as the last argument of every updatePath call made here.
     */
    public boolean relative;
    /**
     * Points in units of the smaller side of the destination rectangle: x is multiplied by that
     * side and offset by the rectangle's left, y likewise by its top.
     */
    public final ArrayList<PointF> points;
    public float handleRadius;
    public float handleHalfWidth;
    /**
     * The single Paint used both for handles and for the shape in drawShape, so each draw sets
     * every property it relies on.
     */
    public final Paint handlePaint;
    public final Path path;
    public final RectF rotatorRectF;
    /**
     * Scratch point shared by many methods here; its value does not survive a call to another
     * method.
     */
    public final PointF tempPoint;
    public final RectF srcRect;
    public final Path editPath;
    public final Matrix editMatrix;
    /**
     * Unrotated bounding box in point units; its centre is the pivot for rotation and the move
     * handle.
     */
    public final RectF outRect;
    /**
     * Yields the RectF that refreshPath fills with the rotated bounds and that gradients are
     * mapped to.
     */
    public final LazyValue lazyBounds;
    /**
     * Yields the Path that refreshPath accumulates the rotated outlines into before measuring
     * them.
     */
    public final LazyValue lazyHandles;
    public final int movingHandle;
    public int borderColor;
    public int fillColor;
    public Path.FillType fillType;
    /**
     * Stroke width as a fraction of the smaller destination side, e.g. 0.01 on a 1080x1920 frame
     * gives 10.8 px.
     */
    public float borderWidth;
    public Paint.Cap borderCap;
    public Paint.Join borderJoin;
    public final RectF transformRectF;
    public float lastBlur;
    /**
     * Number of times the blurred shadow is stacked; the value 10 instead draws one unblurred
     * shadow widened by the blur radius.
     */
    public int blurCount;
    public int shadowColor;
    /**
     * True for modes whose outRect comes from the first and last point through updateBounds
     * instead of from the unrotated path.
     */
    public final boolean isEndpoint;
    // Time window in seconds: the shape is shown from minX up to minY.
    public float minX;
    public float minY;
    // Scratch objects for drawing the shape scaled onto the frame (RenderState.drawPathLayers).
    public final Matrix matrix = new Matrix();
    public final RectF boundsCopy = new RectF();
    // Screen rect used to hit-test the shape on a tap.
    public final RectF hitRect = new RectF();
    // Position of the grabbed handle when the drag started; the undo step records the move from it.
    public final PointF anchor = new PointF();
    // Rotation at the start of a rotate gesture.
    public float baseRotation;
    // True while a finger holds the shape.
    public boolean pressed;

    /**
     * Moves one point in place, then rebuilds outRect before the path so that both follow the new
     * position; the index must exist in points.
     */
    public static void movePoint(EditablePath shape, int index, PointF to) {
        ArrayList<PointF> points = shape.points;
        points.get(index).x = to.x;
        points.get(index).y = to.y;
        shape.rebuildOutline();
        shape.updatePath(shape.path, true, shape.relative);
    }

    /**
     * Defaults are set first, then the handle sizes are replaced by pixel dimensions from
     * resources; the mode is fixed for the shape's life.
     */
    public EditablePath(Context context, int i) {
        this.context = context;
        this.mode = i;
        this.softStrength = -1.0f;
        this.softOffset = -1.0f;
        this.softScale = 0.3f;
        this.newColorId = -1;
        this.paintAlpha = 255;
        this.centerCache = new PointF();
        this.relative = true;
        this.points = new ArrayList<>();
        this.handleRadius = 12.0f;
        this.handleHalfWidth = 12.0f;
        this.handlePaint = new Paint();
        this.path = new Path();
        this.rotatorRectF = new RectF();
        this.tempPoint = new PointF();
        new LazyValue(new ObjectFactory(15));
        this.srcRect = new RectF();
        this.editPath = new Path();
        this.editMatrix = new Matrix();
        this.outRect = new RectF();
        this.lazyBounds = new LazyValue(new ObjectFactory(16));
        this.lazyHandles = new LazyValue(new ObjectFactory(17));
        this.movingHandle = -1;
        this.borderColor = -16777216;
        this.fillColor = -1;
        this.fillType = Path.FillType.WINDING;
        this.borderWidth = 0.01f;
        this.borderCap = Paint.Cap.SQUARE;
        this.borderJoin = Paint.Join.MITER;
        this.transformRectF = new RectF();
        this.lastBlur = -1.0f;
        this.blurCount = 1;
        this.shadowColor = -16777216;
        // Handle sizes from dimension resources
        this.handleRadius = context.getResources().getDimensionPixelSize(2131165334);
        this.handleHalfWidth = context.getResources().getDimensionPixelSize(2131166095);
        context.getResources().getDimensionPixelSize(2131165387);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setFilterBitmap(true);
        // Modes 3, 4, 5, 9 and 10 take the endpoint route in rebuildOutline and scaleAbout.
        this.isEndpoint = i == 3 || i == 4 || i == 10 || i == 5 || i == 9;
    }

    // Rotates all points about the pivot. Flag 4 rebuilds the path afterwards,
    // flag 8 starts from the current rotation.
    public static void scaleAbout(EditablePath shape, float angle, PointF pivot, int flags) {
        // Flag 4 rebuilds the path afterwards and flag 8 reloads the base rotation; rebuildOutline
        // passes 12 to do both.
        boolean z = (flags & 4) != 0;
        boolean z2 = (flags & 8) != 0;
        if (z2) {
            shape.rotAccum = shape.rotation;
        }
        // Points are rotated in place by the given angle on every call, whatever the flags.
        for (PointF pointF : shape.points) {
            AppUtilsKt.rotatePoint(pointF, pivot.x, pivot.y, angle);
        }
        shape.strokeRot = angle;
        // Rotation is base plus angle, not a running sum: with rotAccum 0.5, an angle of 0.2 gives
        // 0.7, and a later call with 0.3 and no flag 8 gives 0.8.
        shape.rotation = shape.rotAccum + angle;
        // Rotating an endpoint shape about its own box centre leaves the box where it is, so the
        // bounds are only recomputed for other pivots.
        if (shape.isEndpoint && (pivot.x != shape.outRect.centerX() || pivot.y != shape.outRect.centerY())) {
            shape.updateBounds();
        }
        if (z) {
            shape.updatePath(shape.path, true, shape.relative);
        }
    }

    /**
     * Copies the coordinates into the existing PointF and does not rebuild outRect or the path,
     * unlike movePoint.
     */
    public final void setPoint(int index, PointF pointF) {
        this.points.get(index).set(pointF);
    }

    /**
     * Sets borderWidth, the stroke width as a fraction of the smaller side of the destination
     * rectangle. BaseShape with a stroke gradient refreshes its path because the stroke extent
     * changes.
     */
    public final void setBorderWidth(float f) {
        this.borderWidth = f;
        if (this instanceof BaseShape) {
            if (this.strokeShader != null) {
                ((BaseShape) this).refreshPath();
            }
        }
    }

    /**
     * Reads the layout written by toString; index 0, the mode, is not read because it is fixed at
     * construction.
     */
    public void loadFromList(List<String> list) {
        try {
            // Indexes 1 to 3 are parsed only so that a non-integer there fails the load.
            Integer.parseInt(list.get(1));
            Integer.parseInt(list.get(2));
            Integer.parseInt(list.get(3));
            this.filled = Boolean.parseBoolean(list.get(4));
            this.relative = Boolean.parseBoolean(list.get(5));
            this.borderColor = Integer.parseInt(list.get(6));
            this.fillColor = Integer.parseInt(list.get(7));
            // Index 8 is borderWidth, routed through setBorderWidth so a BaseShape with a stroke
            // gradient refreshes.
            setBorderWidth(Float.parseFloat(list.get(8)));
            // Cap and join are stored as 0, 1 or another value; the mapping below must match the
            // indexes toString writes.
            int parseInt3 = Integer.parseInt(list.get(9));
            int parseInt4 = Integer.parseInt(list.get(10));
            float parseFloat2 = Float.parseFloat(list.get(11));
            // Index 13 holds the points as a flat JSON array of x,y pairs; index 12, the fill
            // type, is not read.
            String str = list.get(13);
            JSONArray jSONArray = new JSONArray(str);
            // Integer division pairs the entries, so a trailing unpaired value is dropped: 5
            // entries give 2 points.
            int length = jSONArray.length() / 2;
            ArrayList arrayList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                String string = jSONArray.getString(i2);
                float parseFloat3 = Float.parseFloat(string);
                String string2 = jSONArray.getString(i2 + 1);
                arrayList.add(new PointF(parseFloat3, Float.parseFloat(string2)));
            }
            ArrayList D2 = ListUtils.toArrayList(arrayList);
            // 0 maps to SQUARE, 1 to ROUND and any other value to BUTT.
            Paint.Cap cap = parseInt3 != 0 ? parseInt3 != 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND : Paint.Cap.SQUARE;
            this.borderCap = cap;
            if ((this instanceof BaseShape) && this.strokeShader != null) {
                ((BaseShape) this).refreshPath();
            }
            // 0 maps to MITER, 1 to ROUND and any other value to BEVEL.
            this.borderJoin = parseInt4 != 0 ? parseInt4 != 1 ? Paint.Join.BEVEL : Paint.Join.ROUND : Paint.Join.MITER;
            this.fillType = Path.FillType.WINDING;
            this.rotation = parseFloat2;
            // Points are appended rather than replacing existing ones, so this expects a shape
            // with no points yet.
            this.points.addAll(D2);
            // toString writes a null gradient as the literal text "null"; anything else is handed
            // to GradientPaint.deserialize.
            if (!"null".equals(list.get(14))) {
                GradientPaint gradientPaint = new GradientPaint(0);
                this.strokeShader = gradientPaint;
                gradientPaint.deserialize(list.get(14));
            }
            if (!"null".equals(list.get(15))) {
                GradientPaint gradientPaint2 = new GradientPaint(0);
                this.fillShader = gradientPaint2;
                gradientPaint2.deserialize(list.get(15));
            }
            this.newColorId = Integer.parseInt(list.get(16));
            this.newStrokeScale = Float.parseFloat(list.get(17));
            this.paintOpacity = Integer.parseInt(list.get(18));
            // Parsed as a float and truncated, so a value written as "128.0" still loads as 128.
            this.paintAlpha = (int) Float.parseFloat(list.get(19));
            this.shadowVisible = Boolean.parseBoolean(list.get(20));
            this.shadowMode = Integer.parseInt(list.get(21));
            this.blurRadius = Float.parseFloat(list.get(22));
            this.blurCount = Integer.parseInt(list.get(23));
            this.shadowColor = Integer.parseInt(list.get(24));
            this.shadowOffX = Float.parseFloat(list.get(25));
            this.shadowOffY = Float.parseFloat(list.get(26));
            this.softStrength = Float.parseFloat(list.get(27));
            this.softOffset = Float.parseFloat(list.get(28));
        } catch (Throwable th) {
            // Any failure, including a JSON or number format error or a short list, propagates
            // unwrapped through rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Modes 4 and 5 dereference the matching gradient, so the fill or stroke shader must be set
     * before drawing in them.
     */
    public final void drawHandles(Canvas canvas, RectF dstRectF) {
        int i = this.drawMode;
        if (i == 1) {
            drawPointHandles(canvas, dstRectF, hasLinkedShape() ? -3342388 : -16711936);
            return;
        }
        if (i == 2) {
            drawPointHandles(canvas, dstRectF, -256);
            return;
        }
        // Only the first and last points get handles in mode 3.
        if (i == 3) {
            drawPointHandle(canvas, dstRectF, 0);
            drawPointHandle(canvas, dstRectF, this.points.size() - 1);
        } else if (i == 4) {
            GradientPaint gradientPaint = this.fillShader;
            drawLabels(canvas, dstRectF, gradientPaint);
        } else {
            if (i != 5) {
                return;
            }
            GradientPaint gradientPaint2 = this.strokeShader;
            drawLabels(canvas, dstRectF, gradientPaint2);
        }
    }

    /**
     * Recomputes getBounds only when a gradient needs it; the result covers the rotated outline of
     * this shape and all its children.
     */
    public void refreshPath() {
        // A self link would recurse forever through the delegation below.
        if (this.linkedShape == this) {
            return;
        }
        // A linked shape defers to its link, which measures itself together with its own children.
        if (hasLinkedShape()) {
            EditablePath editablePath = this.linkedShape;
            editablePath.refreshPath();
            return;
        }
        // Without any gradient the bounds are not needed, so the path and the bounds keep their
        // last values.
        if (this.fillShader == null && this.strokeShader == null) {
            return;
        }
        Matrix matrix = this.editMatrix;
        matrix.reset();
        LazyValue lazyValue = this.lazyHandles;
        ((Path) lazyValue.getValue()).reset();
        Path path = this.editPath;
        path.reset();
        // rotation is stored in radians and Matrix expects degrees. The path is rotated about the
        // centre of outRect into editPath, here only a scratch for the bounds: RenderState builds
        // editPath at the frame's scale before drawShape paints it.
        matrix.setRotate(AppUtilsKt.radiansToDegrees(this.rotation), this.outRect.centerX(), this.outRect.centerY());
        this.path.transform(matrix, path);
        ((Path) lazyValue.getValue()).addPath(path);
        // Children are rotated with this shape's matrix, about this shape's centre, not their own;
        // editPath ends up holding the last child transformed.
        ArrayList<EditablePath> arrayList = this.children;
        if (arrayList != null) {
            for (EditablePath editablePath2 : arrayList) {
                editablePath2.path.transform(matrix, path);
                ((Path) lazyValue.getValue()).addPath(path);
            }
        }
        ((Path) lazyValue.getValue()).computeBounds(getBounds(), true);
    }

    /**
     * Endpoint shapes take their box from the end points; other shapes measure an unrotated copy,
     * because outRect is defined without rotation.
     */
    public final void rebuildOutline() {
        if (this.isEndpoint) {
            updateBounds();
        } else {
            // The scratch copy is reused when it has the same mode; a point count mismatch is
            // repaired by replacing its points with new copies.
            EditablePath editablePath = this.shadowShape;
            if (editablePath != null && editablePath.mode == this.mode) {
                if (editablePath.points.size() != this.points.size()) {
                    this.shadowShape.points.clear();
                    for (PointF p : this.points) {
                        this.shadowShape.points.add(new PointF(p.x, p.y));
                    }
                }
            } else {
                // createCopy(false) makes the scratch copy when none exists or its mode differs.
                this.shadowShape = createCopy(false);
            }
            EditablePath editablePath2 = this.shadowShape;
            // Brings the copy's points back to this shape's current positions before unrotating.
            editablePath2.copyPoints(this);
            // Point 0 is kept as the pivot; (f, f2) remembers where it sits on the rotated shape.
            PointF pointF = this.tempPoint;
            getPointInto(0, pointF);
            float f = pointF.x;
            float f2 = pointF.y;
            EditablePath editablePath3 = this.shadowShape;
            // Rotates the copy by minus rotation about point 0 and rebuilds its path, so point 0
            // stays fixed while the rest is unrotated.
            scaleAbout(editablePath3, -this.rotation, pointF, 12);
            EditablePath editablePath4 = this.shadowShape;
            RectF rectF = this.outRect;
            // The copy's unrotated path bounds become this shape's outRect.
            editablePath4.computeBounds2(rectF);
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            // Point 0 is rotated about the new box centre to see where the box's own rotation
            // would put it.
            pointF.set(getPointAt(0));
            AppUtilsKt.rotatePoint(pointF, centerX, centerY, this.rotation);
            // Shifts the box by the gap between point 0 and that rotated spot; with rotation 0 the
            // gap is zero and the measured box stays unchanged.
            rectF.offset(f - pointF.x, f2 - pointF.y);
        }
    }

    // Recomputes the unrotated bounds from the first and last point.
    public final void updateBounds() {
        // Needs at least one point; with only one, first and last are the same point and the box
        // collapses to it.
        ArrayList<PointF> points = this.points;
        PointF tlPointF = points.get(0);
        PointF brPointF = (PointF) ListUtils.last(points);
        RectF outRectF = this.outRect;
        // The midpoint of the two end points is the pivot used to undo the rotation.
        float centerX = (brPointF.x + tlPointF.x) / 2.0f;
        float centerY = (brPointF.y + tlPointF.y) / 2.0f;
        PointF pointF = this.tempPoint;
        // The unrotated positions are written into tempPoint and read from there, so the stored
        // points are left untouched.
        AppUtilsKt.rotatePoint(tlPointF, pointF, centerX, centerY, -this.rotation);
        float x = pointF.x;
        float y = pointF.y;
        AppUtilsKt.rotatePoint(brPointF, pointF, centerX, centerY, -this.rotation);
        // Sides are then ordered: first (0.2, 0.6) and last (0.4, 0.2) at rotation 0 give left
        // 0.2, top 0.2, right 0.4, bottom 0.6.
        outRectF.set(x, y, pointF.x, pointF.y);
        float left = outRectF.left;
        float right = outRectF.right;
        if (left > right) {
            outRectF.left = right;
            outRectF.right = left;
        }
        float top = outRectF.top;
        float bottom = outRectF.bottom;
        if (top > bottom) {
            outRectF.top = bottom;
            outRectF.bottom = top;
        }
    }

    /**
     * Copies style, rotation, outRect and shadow settings but not points or children; those are
     * handled by copy.
     */
    public final void copyStyleTo(EditablePath target) {
        target.setBorderWidth(this.borderWidth);
        target.borderColor = this.borderColor;
        target.borderCap = this.borderCap;
        // This refresh happens while the target still holds its own stroke gradient, since the
        // gradients are replaced further down.
        if (target instanceof BaseShape && target.strokeShader != null) {
            ((BaseShape) target).refreshPath();
        }
        target.borderJoin = this.borderJoin;
        target.fillColor = this.fillColor;
        target.filled = this.filled;
        // The link is shared by reference, so the target defers to the same shape in refreshPath.
        target.linkedShape = this.linkedShape;
        target.rotation = this.rotation;
        target.relative = this.relative;
        boolean z = this.hasAlpha;
        // A target copying a source without alpha gets an opaque handlePaint.
        if (!z) {
            target.handlePaint.setAlpha(255);
        }
        target.hasAlpha = z;
        GradientPaint gradientPaint = this.fillShader;
        // Each gradient goes through GradientPaint.copy, and a null gradient stays null.
        target.fillShader = gradientPaint != null ? gradientPaint.copy() : null;
        GradientPaint gradientPaint2 = this.strokeShader;
        target.strokeShader = gradientPaint2 != null ? gradientPaint2.copy() : null;
        target.newColorId = this.newColorId;
        target.paintOpacity = this.paintOpacity;
        target.paintAlpha = this.paintAlpha;
        target.outRect.set(this.outRect);
        target.shadowMode = this.shadowMode;
        target.hasLinked = this.hasLinked;
        target.blurRadius = this.blurRadius;
        target.blurCount = this.blurCount;
        target.shadowOffX = this.shadowOffX;
        target.shadowOffY = this.shadowOffY;
        target.shadowColor = this.shadowColor;
        target.softStrength = this.softStrength;
        target.softOffset = this.softOffset;
        target.softScale = this.softScale;
        // labelStyle is shared by reference, and only when both shapes are TextElements.
        if (this instanceof TextElement && target instanceof TextElement) {
            ((TextElement) target).labelStyle = ((TextElement) this).labelStyle;
        }
    }

    /**
     * Appends new PointF copies of the points to the target, so the two shapes never share point
     * objects; with z, children are copied recursively too.
     */
    public final void copy(EditablePath copy, boolean z) {
        Iterator<PointF> it = this.points.iterator();
        while (it.hasNext()) {
            PointF next = it.next();
            copy.points.add(new PointF(next.x, next.y));
        }
        if (z) {
            ArrayList<EditablePath> arrayList = this.children;
            if (arrayList != null) {
                for (EditablePath editablePath : arrayList) {
                    EditablePath createCopy = editablePath.createCopy(true);
                    // Each child copy is linked to the new parent, and the target's child list is
                    // created on first use.
                    createCopy.linkedShape = copy;
                    if (copy.children == null) {
                        copy.children = new ArrayList<>();
                    }
                    createCopy.linkedShape = copy;
                    ArrayList<EditablePath> arrayList2 = copy.children;
                    arrayList2.add(createCopy);
                }
            }
        }
    }

    /**
     * Copies values only when both point lists have the same size; otherwise nothing changes.
     */
    public final void copyPoints(EditablePath path) {
        if (this.points.size() == path.points.size()) {
            int i = 0;
            for (Object obj : this.points) {
                int i2 = i + 1;
                // Can only trigger if the index counter overflows past Integer.MAX_VALUE.
                if (i < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((PointF) obj).set(path.points.get(i));
                i = i2;
            }
        }
    }

    /**
     * Draws one handle; index -2 is outRect's centre and -3 the rotator corner, as resolved by
     * getPointInto.
     */
    public final void drawPointHandle(Canvas canvas, RectF dstRectF, int i) {
        float min = Math.min(dstRectF.width(), dstRectF.height());
        PointF pointF = this.tempPoint;
        getPointInto(i, pointF);
        // Converts point units to pixels: (0.5, 0.25) in a 200x100 rect at (10, 20) has a scale of
        // 100 and lands at (60, 45).
        float f = (pointF.x * min) + dstRectF.left;
        float f2 = (pointF.y * min) + dstRectF.top;
        Paint paint = this.handlePaint;
        // A wider dot is drawn first, and the narrower second dot leaves it as a ring around the
        // handle; with the ROUND cap each dot is a circle as wide as the stroke.
        paint.setColor(-16777216);
        paint.setStyle(Paint.Style.FILL);
        float f3 = this.handleRadius;
        paint.setStrokeWidth(f3 * 1.1f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoint(f, f2, paint);
        paint.setColor(-1118482);
        paint.setStrokeWidth(f3);
        canvas.drawPoint(f, f2, paint);
    }

    /**
     * Needs at least one point, because the first and last pairs of handleCoords are read
     * unconditionally.
     */
    public final void drawPointHandles(Canvas canvas, RectF dstRectF, int i) {
        float min = Math.min(dstRectF.width(), dstRectF.height());
        int size = this.points.size();
        int size2 = size * 2;
        float[] fArr2 = this.handleCoords;
        // The buffer holds two floats per point and is reused between frames when the count stays
        // the same.
        if (fArr2 == null || fArr2.length != size2) {
            this.handleCoords = new float[size2];
        }
        PointF pointF = this.tempPoint;
        for (int i3 = 0; i3 < size; i3++) {
            getPointInto(i3, pointF);
            float f = (pointF.x * min) + dstRectF.left;
            float f2 = (pointF.y * min) + dstRectF.top;
            float[] fArr3 = this.handleCoords;
            fArr3[i3 * 2] = f;
            float[] fArr4 = this.handleCoords;
            fArr4[(i3 * 2) + 1] = f2;
        }
        // The move handle sits at outRect's centre and the rotator at the top-right of the path
        // bounds, both converted to pixels.
        float centerX = (this.outRect.centerX() * min) + dstRectF.left;
        float centerY = (this.outRect.centerY() * min) + dstRectF.top;
        getCornerInto(pointF);
        float f3 = pointF.x;
        float f4 = (f3 * min) + dstRectF.left;
        float f5 = (pointF.y * min) + dstRectF.top;
        float[] fArr5 = this.handleCoords;
        float f6 = fArr5[0];
        float f7 = fArr5[1];
        float f8 = fArr5[fArr5.length - 2];
        float f9 = fArr5[fArr5.length - 1];
        float f10 = this.handleRadius;
        float f11 = 1.1f * f10;
        Paint paint = this.handlePaint;
        paint.setColor(-16777216);
        paint.setStrokeWidth(f11);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoints(this.handleCoords, paint);
        paint.setColor(i);
        paint.setStrokeWidth(f10);
        canvas.drawPoints(this.handleCoords, paint);
        // Only mode 1 adds the centre and rotator handles; the rotator is hidden when showRotator
        // is false.
        if (this.drawMode == 1) {
            paint.setColor(-16777216);
            paint.setStrokeWidth(f11);
            canvas.drawPoint(centerX, centerY, paint);
            if (showRotator) {
                canvas.drawPoint(f4, f5, paint);
            }
        }
        paint.setColor(i);
        paint.setStrokeWidth(f10);
        if (this.drawMode == 1) {
            // Mode 1 needs VideoEditorViewModel.rotatorBmp and moveBmp to be loaded; both bitmaps
            // are centred on their handles using the rotator bitmap's half size.
            Bitmap bitmap = VideoEditorViewModel.rotatorBmp;
            float width = bitmap.getWidth() / 2.0f;
            Bitmap bitmap2 = VideoEditorViewModel.rotatorBmp;
            float height = bitmap2.getHeight() / 2.0f;
            // A shape with hasLinked marks only its first point; otherwise the first and last
            // points get distinct colours.
            if (this.hasLinked) {
                paint.setColor(hasLinkedShape() ? -2713089 : -5426177);
                canvas.drawPoint(f6, f7, paint);
            } else {
                paint.setColor(hasLinkedShape() ? -3342337 : -16711681);
                canvas.drawPoint(f6, f7, paint);
                paint.setColor(hasLinkedShape() ? -13057 : -65281);
                canvas.drawPoint(f8, f9, paint);
            }
            Bitmap bitmap3 = VideoEditorViewModel.moveBmp;
            canvas.drawBitmap(bitmap3, centerX - width, centerY - height, paint);
            if (showRotator) {
                Bitmap bitmap4 = VideoEditorViewModel.rotatorBmp;
                canvas.drawBitmap(bitmap4, f4 - width, f5 - height, paint);
            }
            int i4 = this.movingHandle;
            if (i4 != -1) {
                PointF pointAt = getPointAt(i4);
                float f12 = (pointAt.x * min) + dstRectF.left;
                float f13 = (pointAt.y * min) + dstRectF.top;
                paint.setColor(-16777216);
                canvas.drawPoint(f12, f13, paint);
                Bitmap bitmap5 = VideoEditorViewModel.moveBmp;
                canvas.drawBitmap(bitmap5, f12 - width, f13 - height, paint);
            }
        } else {
            // Outside mode 1 the end points are simply redrawn in the handle colour passed in.
            canvas.drawPoint(f6, f7, paint);
            canvas.drawPoint(f8, f9, paint);
        }
    }

    /**
     * Paints editPath as already built at frame scale: an optional offset shadow, then the fill,
     * then the stroke if borderWidth is positive. Passing z as true skips the shadow.
     */
    public void drawShape(Canvas canvas, RectF dstRectF, boolean z) {
        float right;
        float min = Math.min(dstRectF.width(), dstRectF.height());
        Paint paint = this.handlePaint;
        // Stroke width in pixels is borderWidth times the smaller side of the destination.
        paint.setStrokeWidth(this.borderWidth * min);
        if (this.blurRadius > 0.0f && this.blurCount > 0.0f && !z) {
            if (this instanceof BaseShape) {
                // BaseShape.refreshPath may overwrite editPath, so the frame-scaled path is saved
                // and restored around it.
                Path framePath = new Path(this.editPath);
                ((BaseShape) this).refreshPath();
                this.editPath.set(framePath);
                // The shadow scale is the square root of the box area in point units: a 0.2 by
                // 0.05 box gives 0.1.
                right = (float) Math.sqrt(getBounds().height() * getBounds().width());
            } else {
                right = (float) Math.sqrt(this.outRect.height() * this.outRect.width());
            }
            // Scaled to pixels: 0.1 with a 1000 px side gives 100 px, and a blurRadius of 0.1 then
            // gives a 10 px blur.
            float f1 = right * min;
            float f = this.blurRadius * f1;
            paint.setColor(this.shadowColor);
            // A new filter is built only for radii above 0.5 px that differ from lastBlur, and
            // never in the blurCount 10 mode.
            if (min != 0.0f && f > 0.5f && this.blurCount != 10 && (this.blurFilter == null || f != this.lastBlur)) {
                this.lastBlur = f;
                this.blurFilter = new BlurMaskFilter(f, BlurMaskFilter.Blur.NORMAL);
            }
            // The offsets use the same pixel scale and are rotated by getScaledRotation about the
            // origin before translating the canvas.
            float f2 = this.shadowOffX * f1;
            float f3 = this.shadowOffY * f1;
            PointF pointF = this.tempPoint;
            pointF.set(f2, f3);
            AppUtilsKt.rotatePoint(pointF, 0.0f, 0.0f, getScaledRotation());
            canvas.save();
            canvas.translate(pointF.x, pointF.y);
            // In this mode the shadow is drawn once without a mask filter, using a stroke widened
            // by the blur radius, and the width is put back afterwards.
            if (this.blurCount == 10) {
                float strokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(paint.getStrokeWidth() + f);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(fillAlpha());
                canvas.drawPath(this.editPath, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAlpha(strokeAlpha());
                paint.setStrokeCap(this.borderCap);
                paint.setStrokeJoin(this.borderJoin);
                canvas.drawPath(this.editPath, paint);
                paint.setStrokeWidth(strokeWidth);
            } else {
                // Each pass draws fill and stroke with the mask filter, so a larger blurCount
                // stacks the shadow more densely.
                paint.setMaskFilter(this.blurFilter);
                int i = this.blurCount;
                for (int i2 = 0; i2 < i; i2++) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(fillAlpha());
                    canvas.drawPath(this.editPath, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAlpha(strokeAlpha());
                    paint.setStrokeCap(this.borderCap);
                    paint.setStrokeJoin(this.borderJoin);
                    canvas.drawPath(this.editPath, paint);
                }
                // The filter must be cleared and the canvas restored before the main pass, or the
                // shape itself would be blurred and offset.
                paint.setMaskFilter(null);
            }
            canvas.restore();
        }
        // Solid fill alpha is the colour's alpha scaled by paintAlpha: a colour alpha of 128 with
        // paintAlpha 128 gives 64.
        if (this.fillShader == null) {
            paint.setColor(this.fillColor);
            paint.setAlpha((int) ((Color.alpha(this.fillColor) / 255.0f) * this.paintAlpha));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.editPath, paint);
        } else {
            GradientPaint gradientPaint = this.fillShader;
            // The gradient matrix is mapped from the frame, the rotated bounds and outRect each
            // time, and the shader is removed after the draw so that later solid draws are not
            // shaded.
            gradientPaint.updateMatrix(dstRectF, getBounds(), this.outRect, getScaledRotation());
            paint.setAlpha(this.paintAlpha);
            GradientPaint gradientPaint2 = this.fillShader;
            paint.setShader(gradientPaint2.shader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.editPath, paint);
            paint.setShader(null);
        }
        // A zero width skips the stroke entirely rather than drawing a hairline.
        if (this.borderWidth > 0.0f) {
            if (this.strokeShader == null) {
                // Mode 2 draws the outline in a fixed colour instead of borderColor, still scaled
                // by paintAlpha.
                paint.setColor(this.drawMode == 2 ? -7829368 : this.borderColor);
                paint.setAlpha((int) ((Color.alpha(paint.getColor()) / 255.0f) * this.paintAlpha));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(this.borderCap);
                paint.setStrokeJoin(this.borderJoin);
                canvas.drawPath(this.editPath, paint);
            } else {
                GradientPaint gradientPaint3 = this.strokeShader;
                gradientPaint3.updateMatrix(dstRectF, getBounds(), this.outRect, getScaledRotation());
                paint.setAlpha(this.paintAlpha);
                GradientPaint gradientPaint4 = this.strokeShader;
                paint.setShader(gradientPaint4.shader);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(this.borderCap);
                paint.setStrokeJoin(this.borderJoin);
                canvas.drawPath(this.editPath, paint);
                paint.setShader(null);
            }
        }
    }

    /**
     * Draws the gradient axis as a line from the first to the last stop, a dot at every stop and
     * its 1-based number; the gradient needs at least one stop.
     */
    public final void drawLabels(Canvas canvas, RectF dstRectF, GradientPaint gradientPaint) {
        int length = gradientPaint.stops.length;
        // Returns x,y pairs in pixels, two floats per stop.
        float[] transformPoints = gradientPaint.transformPoints(dstRectF, getBounds(), this.outRect, getScaledRotation());
        Paint handlePaint = this.handlePaint;
        handlePaint.setColor(-16777216);
        handlePaint.setStrokeWidth(3.0f);
        float f = transformPoints[0];
        float f2 = transformPoints[1];
        int i = length * 2;
        // The line is drawn thick in a dark colour and then thin in a light one, so it stays
        // visible on any background.
        canvas.drawLine(f, f2, transformPoints[i - 2], transformPoints[i - 1], handlePaint);
        handlePaint.setColor(-1);
        handlePaint.setStrokeWidth(1.0f);
        canvas.drawLine(transformPoints[0], transformPoints[1], transformPoints[i - 2], transformPoints[i - 1], handlePaint);
        handlePaint.setColor(-16777216);
        float f3 = this.handleRadius;
        handlePaint.setStrokeWidth(f3 * 1.1f);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        // Stop dots use the same ring style as the point handles.
        canvas.drawPoints(transformPoints, handlePaint);
        handlePaint.setColor(-1);
        handlePaint.setStrokeWidth(f3);
        canvas.drawPoints(transformPoints, handlePaint);
        // Label text is 0.8 of the handle radius, and the baseline is lowered by 0.35 of that size
        // so that the digits sit centred on each dot.
        float f4 = f3 * 0.8f;
        handlePaint.setColor(-16777216);
        handlePaint.setTextSize(f4);
        handlePaint.setTextAlign(Paint.Align.CENTER);
        handlePaint.setStrokeWidth(1.0f);
        handlePaint.setStyle(Paint.Style.FILL);
        int i2 = 0;
        while (i2 < length) {
            // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale.
            Locale locale = Locale.ENGLISH;
            i2++;
            Integer valueOf = Integer.valueOf(i2);
            String format = String.format(locale, "%d", Arrays.copyOf(new Object[]{valueOf}, 1));
            canvas.drawText(format, transformPoints[(i2 - 1) * 2], (0.35f * f4) + transformPoints[((i2 - 1) * 2) + 1], handlePaint);
        }
    }

    /**
     * Shadow fill alpha combines the fill alpha (255 with a gradient), the shadow colour alpha and
     * paintAlpha: 255, 128 and 255 give 128, and with paintAlpha 128 the result is 64.
     */
    public final int fillAlpha() {
        float alpha = (this.fillShader == null ? Color.alpha(this.fillColor) : 255) / 255.0f * Color.alpha(this.shadowColor);
        return (int) ((this.paintAlpha / 255.0f) * alpha);
    }

    public final float getScaledRotation() {
        return this instanceof BaseShape ? ((BaseShape) this).getStrokeWidth() : this.rotation;
    }

    /**
     * The RectF that refreshPath fills; it holds stale values until refreshPath runs with a
     * gradient set.
     */
    public final RectF getBounds() {
        return (RectF) this.lazyBounds.getValue();
    }

    /**
     * Valid indexes return the stored PointF itself, so changing the result moves the point; -2 is
     * the box centre, -3 a new corner point, and any other value falls back to point 0.
     */
    public final PointF getPointAt(int n) {
        PointF pointF;
        if (n >= 0 && n < this.points.size()) {
            pointF = this.points.get(n);
        } else if (n == -2) {
            pointF = AppUtilsKt.rectCenter(this.outRect);
        } else if (n == -3) {
            pointF = new PointF();
            getCornerInto(pointF);
        } else {
            pointF = this.points.get(0);
        }
        return pointF;
    }

    /**
     * Unlike getPointAt, any non-negative index goes straight to the list, so an index past the
     * end throws instead of falling back to point 0.
     */
    public final void getPointInto(int i, PointF outPointF) {
        if (i >= 0) {
            outPointF.set(this.points.get(i));
        } else if (i == -2) {
            AppUtilsKt.rectCenter(this.outRect, outPointF);
        } else if (i == -3) {
            getCornerInto(outPointF);
        } else {
            outPointF.set(this.points.get(0));
        }
    }

    /**
     * The rotator corner is the top-right of path's current bounds, measured into rotatorRectF as
     * scratch.
     */
    public final void getCornerInto(PointF outPointF) {
        Path path = this.path;
        RectF bounds = this.rotatorRectF;
        path.computeBounds(bounds, true);
        outPointF.set(bounds.right + 0.0f, bounds.top - 0.0f);
    }

    /**
     * Same formula as fillAlpha, using borderColor's alpha and the stroke gradient.
     */
    public final int strokeAlpha() {
        float alpha = (this.strokeShader == null ? Color.alpha(this.borderColor) : 255) / 255.0f * Color.alpha(this.shadowColor);
        return (int) ((this.paintAlpha / 255.0f) * alpha);
    }

    /**
     * Rebuilds path from the points before measuring it, so the bounds never lag behind the last
     * edit.
     */
    public void computeBounds2(RectF outRectF) {
        Path path = this.path;
        updatePath(path, true, this.relative);
        path.computeBounds(outRectF, true);
    }

    public final int getPointCount() {
        return this.points.size();
    }

    public final boolean hasLinkedShape() {
        return this.linkedShape != null;
    }

    /**
     * Moves the points and outRect together by the same offset; children are not moved, and the
     * path is rebuilt only when z is true.
     */
    public final void translate(float f, float f2, boolean z) {
        for (PointF p : this.points) {
            p.x += f;
            p.y += f2;
        }
        this.outRect.offset(f, f2);
        if (z) {
            updatePath(this.path, true, this.relative);
        }
    }

    // Serializes the shape as newline-separated values, in the order read by loadFromList.
    @Override
    public String toString() {
        try {
            int capIndex;
            switch (this.borderCap) {
                case SQUARE:
                    capIndex = 0;
                    break;
                case ROUND:
                    capIndex = 1;
                    break;
                default:
                    capIndex = 2;
                    break;
            }
            // Cap and join indexes must match the mappings in loadFromList.
            int joinIndex = 2;
            switch (this.borderJoin) {
                case MITER:
                    joinIndex = 0;
                    break;
                case ROUND:
                    joinIndex = 1;
                    break;
                default:
                    break;
            }
            // Written as -1 when unlinked and 0 when linked.
            int linked = this.linkedShape == null ? -1 : 0;
            int fillTypeIndex = 0;
            // EVEN_ODD is written as 0 and every other type as 1; loadFromList skips this value
            // and always restores WINDING.
            switch (this.fillType) {
                case EVEN_ODD:
                    break;
                default:
                    fillTypeIndex = 1;
                    break;
            }
            JSONArray jSONArray = new JSONArray();
            // Each float is widened to double by the JSON array; loadFromList narrows it back with
            // parseFloat.
            for (PointF p : this.points) {
                jSONArray.put(p.x);
                jSONArray.put(p.y);
            }
            String pointsJson = jSONArray.toString();
            StringBuilder builder = new StringBuilder();
            // Positions 1 and 2 are always written as -1.
            builder.append(this.mode).append("\n-1\n-1\n").append(linked).append("\n");
            builder.append(this.filled);
            builder.append("\n");
            builder.append(this.relative);
            builder.append("\n");
            builder.append(this.borderColor).append("\n").append(this.fillColor).append("\n");
            builder.append(this.borderWidth);
            builder.append("\n");
            builder.append(capIndex);
            builder.append("\n");
            builder.append(joinIndex);
            builder.append("\n");
            builder.append(this.rotation);
            builder.append("\n");
            builder.append(fillTypeIndex);
            builder.append("\n");
            builder.append(pointsJson);
            builder.append("\n");
            // StringBuilder writes a null gradient as "null", which is the exact text loadFromList
            // checks for.
            builder.append(this.strokeShader);
            builder.append("\n");
            builder.append(this.fillShader);
            builder.append("\n");
            builder.append(this.newColorId);
            builder.append("\n");
            builder.append(this.newStrokeScale);
            builder.append("\n");
            builder.append(this.paintOpacity).append("\n").append(this.paintAlpha).append("\n");
            return builder.append(this.shadowVisible).append("\n").append(this.shadowMode).append("\n").append(this.blurRadius)
                    .append("\n").append(this.blurCount).append("\n").append(this.shadowColor).append("\n").append(this.shadowOffX)
                    .append("\n").append(this.shadowOffY).append("\n").append(this.softStrength).append("\n").append(this.softOffset)
                    .toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Brings outRect and the gradient bounds up to date before the scratch copy they depend on is
     * cleared and dropped.
     */
    public final void release() {
        rebuildOutline();
        refreshPath();
        EditablePath editablePath = this.shadowShape;
        if (editablePath != null) {
            editablePath.clear();
        }
        this.shadowShape = null;
    }

    /**
     * Empties the shape recursively: children are cleared and unlinked, then the points, path,
     * link and back and shadow shapes; afterwards any method that reads point 0 throws until
     * points are added again.
     */
    public final void clear() {
        ArrayList<EditablePath> arrayList = this.children;
        if (arrayList != null) {
            for (EditablePath editablePath : arrayList) {
                editablePath.clear();
            }
        }
        // Children still pointing at this shape lose that link so they no longer defer to it.
        ArrayList<EditablePath> arrayList2 = this.children;
        if (arrayList2 != null) {
            for (EditablePath editablePath2 : arrayList2) {
                if (editablePath2.linkedShape == this) {
                    editablePath2.linkedShape = null;
                }
            }
        }
        ArrayList<EditablePath> arrayList3 = this.children;
        if (arrayList3 != null) {
            arrayList3.clear();
        }
        this.children = null;
        this.points.clear();
        this.path.reset();
        this.linkedShape = null;
        clearLinks();
    }

    /**
     * Clears the back and shadow shapes recursively before dropping the references.
     */
    public final void clearLinks() {
        EditablePath editablePath = this.backShape;
        if (editablePath != null) {
            editablePath.clear();
        }
        this.backShape = null;
        EditablePath editablePath2 = this.shadowShape;
        if (editablePath2 != null) {
            editablePath2.clear();
        }
        this.shadowShape = null;
    }

    /**
     * Remaps only the points, using the reference rect's left for x and its top for y with the new
     * sizes f and f2; outRect and path keep their old values until rebuilt.
     */
    public final void resizeTo(float f, float f2, RectF refRectF) {
        float f3 = refRectF.left;
        float f4 = refRectF.top;
        for (PointF p : this.points) {
            float f5 = p.x;
            p.x = FileNames.mapLinear(f5, f3, f, f3);
            float f6 = p.y;
            p.y = FileNames.mapLinear(f6, f4, f2, f4);
        }
    }

    /**
     * Rebuilds the given path from points; every call here passes this shape's own path, true, and
     * relative.
     */
    public abstract void updatePath(Path path, boolean z, boolean z2);

    /**
     * copy passes true when duplicating children, and rebuildOutline passes false for its scratch
     * copy.
     */
    public abstract EditablePath createCopy(boolean z);

    /**
     * Throws the given Throwable as-is through an unchecked generic cast, so checked exceptions
     * such as JSONException escape without wrapping; the return type lets callers write throw
     * rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
