/*
 * Renders one video-editor frame onto a Canvas: a background, a clip bitmap that moves, scales,
 * rotates or fades through a transition, and an optional overlay bitmap. drawBackgroundFrame is
 * the entry point. Under a static lock it picks the clip, records the position and bitmap, and
 * calls drawTransition. drawTransition splits clip time into entry, middle and exit phases, builds
 * start and end rectangles with the fit, cover, bounds and edge helpers, interpolates them into
 * currentRect, paints the background through drawBackground and draws the bitmap. drawBackground
 * either fills a solid colour or cross-fades two small blurred or downsampled copies that
 * updateBlurredBackground keeps. The canvas field must be set before any drawing call, and
 * recycleBitmaps frees the cached bitmaps so they are rebuilt lazily.
 */
package app.media;

import helpers.MathUtil;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import app.shape.EditablePath;

import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.compat.CanvasCompat;

import java.util.ArrayList;

/**
 * Holds the drawing state for one output canvas. The paint and the rect fields are reused by every
 * method, so each call overwrites them. Only drawBackgroundFrame takes lock; the other public
 * methods change the same paint and rects without it.
 */
public final class RenderState {
    /**
     * Static, so one instance is shared by every RenderState; here only recycleBitmaps touches it,
     * recycling it and clearing both it and sharedCanvas.
     */
    public static Bitmap sharedBitmap;
    public static Canvas sharedCanvas;
    public static boolean optionEnabled;
    /**
     * Read by updateBlurredBackground. When true it builds quarter-canvas-size
     * RenderScript-blurred backgrounds; when false it builds 4x4 downsampled ones.
     */
    public static boolean useBlurBackground;
    /**
     * Static normalized rect that drawBackgroundFrame hands to
     * AmplitudeScale.normalizedRectToPixels to place the overlay bitmap.
     */
    public static final RectF scratchRect = new RectF();
    public static final RectF unitRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    /** The whole frame (a clip's Full frame, where Transform starts); unitRect is the subject area. */
    public static final RectF fullRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    public static final RectF tempRect = new RectF();
    public static final RectF spareRect = new RectF();
    /**
     * Static region that applyMaskToCanvas keeps and masks; the method uses whatever bounds it
     * holds at call time.
     */
    public static final Rect scratchClipRect = new Rect();
    /**
     * Static, so drawBackgroundFrame calls are serialised across all instances, not just within
     * one.
     */
    public static final Object lock = new Object();
    public final Context context;
    /**
     * Clips indexed by drawBackgroundFrame; drawTransition case 7 also looks up a clip's position
     * here and treats the first clip differently.
     */
    public final ArrayList<MediaClip> bgThumbnails;
    /**
     * Nullable; every drawing path calls Intrinsics.checkNotNull on it, which throws if it is
     * still null, so it must be assigned before drawing.
     */
    public Canvas canvas;
    /**
     * One paint shared by all draws. Alpha and xfermode set by one method persist into the next,
     * which is why most paths reset alpha to 255 first and applyMaskToCanvas clears the xfermode
     * when done.
     */
    public final Paint paint;
    /**
     * DST_OUT erases the destination wherever the drawn source is opaque; used only by
     * applyMaskToCanvas.
     */
    public final PorterDuffXfermode clearXfermode;
    /**
     * Scratch rect reused by drawBackground, updateBlurredBackground, applyMaskToCanvas and
     * drawBackgroundFrame; its contents are only meaningful inside the call that set them.
     */
    public final RectF destRect = new RectF();
    /**
     * Final placement of the clip bitmap, written by every drawTransition branch just before
     * drawing.
     */
    public final RectF currentRect = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
    /**
     * Start and end rects of a transition. They are filled by computeTransitionRects or directly
     * in drawTransition cases 8 to 11, and blended linearly by progress.
     */
    public final RectF fromRect = new RectF();
    public final RectF toRect = new RectF();
    /**
     * Divisor for the background cross-fade alpha in drawBackground; drawBackgroundFrame
     * overwrites it with the clip's scaleX each frame.
     */
    public float fadeDuration = 1.0f;
    /**
     * Set when the background bitmap changes and cleared once the fade alpha reaches 255.
     */
    public boolean isFading;
    /**
     * Value of currentPosition when the background bitmap last changed; the fade measures elapsed
     * time from here.
     */
    public float fadeStartPosition;
    /**
     * Compared with previousBitmap in drawBackground to detect a new frame and rebuild the blurred
     * background.
     */
    public Bitmap currentBitmap;
    public Bitmap previousBitmap;
    /**
     * Absolute position passed to drawBackgroundFrame, not the clip-relative time given to
     * drawTransition.
     */
    public float currentPosition;
    /**
     * Created lazily on the first blurred update and released in recycleBitmaps.
     */
    public RenderScriptBlur blurEffect;
    /**
     * After each update this holds the newest background, and blurTargetBitmap holds a copy of the
     * one before it. drawBackground draws the target and then fades this source over it.
     */
    public Bitmap blurSourceBitmap;
    public Bitmap blurTargetBitmap;
    public Canvas blurSourceCanvas;
    public Canvas blurTargetCanvas;

    /**
     * Throws if context or bgThumbnails is null. The canvas may be null here but must be assigned
     * before drawing. The paint has bitmap filtering and anti-aliasing on, so stretched bitmaps
     * such as the 4x4 background are smoothed.
     */
    public RenderState(Context context, ArrayList<MediaClip> bgThumbnails, Canvas canvas) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bgThumbnails, "bgThumbnails");
        this.context = context;
        this.bgThumbnails = bgThumbnails;
        new Rect();
        new Rect();
        this.canvas = canvas;
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        this.paint = paint;
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Draws each editable path whose window holds f, fitted into dstRectF, then its handles. The
     * path geometry is rebuilt into editPath on every call from path.path and its children, using
     * the path's own matrix.
     */
    public static void drawPathLayers(Canvas canvas, ArrayList<EditablePath> paths, RectF dstRectF, float f) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");

        for (EditablePath path : paths) {
            float minX = path.minX;
            float minY = path.minY;
            // A path is drawn only when minX <= f <= minY, both bounds inclusive; any other path,
            // and an empty list, draws nothing.
            if (minX <= f && f <= minY) {
                // The shorter side of dstRectF scales both axes, so the path keeps its proportions
                // in a non-square rect.
                float size = Math.min(dstRectF.width(), dstRectF.height());
                canvas.save();
                // The clip keeps the shape inside dstRectF. It is undone by the restore after the
                // branch, so the handles drawn afterwards are not clipped.
                canvas.clipRect(dstRectF);
                float maxPx = VideoEditorViewModel.maxPx;

                Path sourcePath = path.path;
                Path drawPath = path.editPath;
                Matrix pathMatrix = path.matrix;

                if (size > maxPx) {
                    // Build the path at the maximum size, then scale the canvas to the target size
                    pathMatrix.reset();
                    pathMatrix.setScale(maxPx, maxPx);
                    drawPath.reset();
                    drawPath.setFillType(path.fillType);
                    drawPath.addPath(sourcePath, pathMatrix);
                    ArrayList<EditablePath> children = path.children;
                    if (children != null) {
                        for (EditablePath child : children) {
                            drawPath.addPath(child.path, pathMatrix);
                        }
                    }

                    // Example: size 2000 and maxPx 1000 give scale 2. After canvas.scale,
                    // translate is in scaled units, so dstRectF.left of 100 becomes 50 units,
                    // which lands at 100 pixels.
                    float scaleX = size / maxPx;
                    float scaleY = size / maxPx;
                    canvas.save();
                    canvas.scale(scaleX, scaleY);
                    canvas.translate(dstRectF.left / scaleX, dstRectF.top / scaleY);

                    // The shape is drawn into a maxPx square in the scaled space, matching the
                    // maxPx scale used when building drawPath above.
                    RectF bounds = path.boundsCopy;
                    bounds.set(0.0f, 0.0f, maxPx, maxPx);
                    path.drawShape(canvas, bounds, false);
                    canvas.restore();
                } else {
                    // Below the limit the matrix does the whole placement, scale and offset to
                    // dstRectF's corner, so no canvas transform is needed.
                    pathMatrix.reset();
                    pathMatrix.setScale(size, size);
                    pathMatrix.postTranslate(dstRectF.left, dstRectF.top);
                    drawPath.reset();
                    drawPath.setFillType(path.fillType);
                    drawPath.addPath(sourcePath, pathMatrix);
                    ArrayList<EditablePath> children = path.children;
                    if (children != null) {
                        for (EditablePath child : children) {
                            drawPath.addPath(child.path, pathMatrix);
                        }
                    }
                    path.drawShape(canvas, dstRectF, false);
                }
                canvas.restore();
                // Handles for the path and each child are drawn after the clip is restored, so
                // they can extend past dstRectF.
                path.drawHandles(canvas, dstRectF);
                ArrayList<EditablePath> children = path.children;
                if (children != null) {
                    for (EditablePath child : children) {
                        child.drawHandles(canvas, dstRectF);
                    }
                }
            }
        }
    }

    /**
     * Draws one clip frame at clip-relative time f. It picks a phase and a transition index, turns
     * f into progress within that phase, sets currentRect and draws the background and bitmap. The
     * paint alpha is forced to 255 first, so a value left by earlier draws does not leak in.
     */
    public final void drawTransition(MediaClip mediaClip, Bitmap bitmap, float f) {
        float f2;
        int i;
        boolean z;
        Paint paint = this.paint;
        paint.setAlpha(255);
        ThumbnailState thumbnailState = mediaClip.state;
        // z is true only in the entry phase. The middle and exit phases both pass false, which
        // makes computeTransitionRects use its exit layout.
        if (f < thumbnailState.scaleX) {
            z = true;
        } else {
            z = false;
        }
        // Pick the entry, exit or middle phase of the clip and make f relative to it
        if (f < thumbnailState.scaleX) {
            i = thumbnailState.startIndex;
            f2 = thumbnailState.scaleX;
        } else if (f > thumbnailState.thumbnail.duration - thumbnailState.scaleY) {
            i = thumbnailState.selectedIndex;
            f2 = thumbnailState.scaleY;
            f -= thumbnailState.thumbnail.duration - f2;
        } else {
            // Middle phase: f2 is the time between entry and exit. Example: duration 10, scaleX 1
            // and scaleY 2 give f2 of 7, and f of 4 becomes 3.
            i = thumbnailState.endIndex;
            f2 = thumbnailState.thumbnail.duration - thumbnailState.scaleX - thumbnailState.scaleY;
            f -= thumbnailState.scaleX;
        }
        RectF rectF = this.fromRect;
        RectF rectF2 = this.toRect;
        RectF rectF3 = this.currentRect;
        switch (i) {
            // Cases 1 and 2 both delegate to drawInterpolatedFrame, which lays out the rect from
            // the same computeTransitionRects result.
            case 1:
                drawInterpolatedFrame(mediaClip, bitmap, f, f2, z);
                return;
            case 2:
                drawInterpolatedFrame(mediaClip, bitmap, f, f2, z);
                return;
            case 3:
                computeTransitionRects(mediaClip, z);
                // Entry uses f / f2 so alpha rises, and exit uses (f2 - f) / f2 so it falls.
                // Example: exit with f 0.5 and f2 2 gives 0.75 before MathUtil.atMost, and alpha
                // (int)(255 * 0.75) = 191.
                float f7 = z ? MathUtil.atMost(f / f2, 1.0f) : MathUtil.atMost((f2 - f) / f2, 1.0f);
                // The bitmap stays at the resting rect; only its alpha changes.
                rectF3.set(rectF2);
                drawBackground();
                // Set after drawBackground, because drawBackground can leave the alpha at 255.
                paint.setAlpha((int) (255 * f7));
                Canvas canvas3 = this.canvas;
                Intrinsics.checkNotNull(canvas3);
                canvas3.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 4:
                computeTransitionRects(mediaClip, z);
                float f8 = f / f2;
                // Linear blend between the rects by progress. Example: fromRect.left 1080,
                // toRect.left 0 and progress 0.25 give left 810.
                rectF3.set((rectF.left * (1 - f8)) + (rectF2.left * f8), (rectF.top * (1 - f8)) + (rectF2.top * f8), (rectF.right * (1 - f8)) + (rectF2.right * f8), (rectF.bottom * (1 - f8)) + (rectF2.bottom * f8));
                drawBackground();
                Canvas canvas4 = this.canvas;
                Intrinsics.checkNotNull(canvas4);
                canvas4.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 5:
                computeTransitionRects(mediaClip, z);
                float f9 = f / f2;
                rectF3.set((rectF.left * (1 - f9)) + (rectF2.left * f9), (rectF.top * (1 - f9)) + (rectF2.top * f9), (rectF.right * (1 - f9)) + (rectF2.right * f9), (rectF.bottom * (1 - f9)) + (rectF2.bottom * f9));
                drawBackground();
                Canvas canvas5 = this.canvas;
                Intrinsics.checkNotNull(canvas5);
                canvas5.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 6:
                computeTransitionRects(mediaClip, z);
                float f10 = f / f2;
                rectF3.set((rectF.left * (1 - f10)) + (rectF2.left * f10), (rectF.top * (1 - f10)) + (rectF2.top * f10), (rectF.right * (1 - f10)) + (rectF2.right * f10), (rectF.bottom * (1 - f10)) + (rectF2.bottom * f10));
                drawBackground();
                Canvas canvas6 = this.canvas;
                Intrinsics.checkNotNull(canvas6);
                canvas6.save();
                Canvas canvas7 = this.canvas;
                Intrinsics.checkNotNull(canvas7);
                // Two full turns over the phase about the rect centre. Example: progress 0.5 gives
                // 360 degrees.
                canvas7.rotate(360 * f10 * 2, rectF3.centerX(), rectF3.centerY());
                Canvas canvas8 = this.canvas;
                Intrinsics.checkNotNull(canvas8);
                canvas8.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                Canvas canvas9 = this.canvas;
                Intrinsics.checkNotNull(canvas9);
                canvas9.restore();
                return;
            case 7:
                computeTransitionRects(mediaClip, z);
                rectF3.set(rectF2);
                // Alpha reaches full at one sixth of the phase. Example: f equal to f2 / 12 gives
                // f11 of 0.5, which is alpha 127.
                float f11 = f / (f2 / 6);
                if (f11 > 1.0f) {
                    paint.setAlpha(255);
                    drawBackground();
                    Canvas canvas10 = this.canvas;
                    Intrinsics.checkNotNull(canvas10);
                    canvas10.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                    return;
                }
                // For any clip but the first, the background is painted only outside the clip
                // rect, and both it and the bitmap use alpha i2.
                if (this.bgThumbnails.indexOf(mediaClip) != 0) {
                    int i2 = (int) (f11 * 255);
                    paint.setColor(VideoEditorViewModel.bgColor);
                    paint.setAlpha(i2);
                    paint.setStyle(Paint.Style.FILL);
                    Canvas canvas11 = this.canvas;
                    Intrinsics.checkNotNull(canvas11);
                    canvas11.save();
                    // On API 26 and later the region is excluded through CanvasCompat; earlier
                    // versions use clipRect with Region.Op.DIFFERENCE, which removes rectF3 from
                    // the clip.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Canvas canvas12 = this.canvas;
                        Intrinsics.checkNotNull(canvas12);
                        CanvasCompat.clipOutRectF(canvas12, rectF3);
                    } else {
                        Canvas canvas13 = this.canvas;
                        Intrinsics.checkNotNull(canvas13);
                        canvas13.clipRect(rectF3, Region.Op.DIFFERENCE);
                    }
                    // In solid-colour mode drawBackground fills with the paint's current alpha, so
                    // the fill outside the rect is partly transparent here.
                    drawBackground();
                    Canvas canvas14 = this.canvas;
                    Intrinsics.checkNotNull(canvas14);
                    canvas14.restore();
                    // Set again because the smart-background path of drawBackground ends by
                    // setting alpha to 255.
                    paint.setAlpha(i2);
                    Canvas canvas15 = this.canvas;
                    Intrinsics.checkNotNull(canvas15);
                    canvas15.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                    return;
                }
                // The first clip gets a full background and only the bitmap fades in.
                drawBackground();
                paint.setAlpha((int) (f11 * 255));
                Canvas canvas16 = this.canvas;
                Intrinsics.checkNotNull(canvas16);
                canvas16.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 8:
                // Zoom from a fit at scale 1 to a fit at the clip's zoom, each kept in bounds,
                // blended by progress.
                setFitRect(rectF, mediaClip, 1.0f);
                keepRectInBounds(rectF, mediaClip);
                setFitRect(rectF2, mediaClip, thumbnailState.zoom);
                keepRectInBounds(rectF2, mediaClip);
                float f12 = f / f2;
                rectF3.set((rectF.left * (1 - f12)) + (rectF2.left * f12), (rectF.top * (1 - f12)) + (rectF2.top * f12), (rectF.right * (1 - f12)) + (rectF2.right * f12), (rectF.bottom * (1 - f12)) + (rectF2.bottom * f12));
                drawBackground();
                Canvas canvas17 = this.canvas;
                Intrinsics.checkNotNull(canvas17);
                canvas17.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 9:
                // Reverse of case 8: from the zoomed fit back to the plain fit.
                setFitRect(rectF, mediaClip, thumbnailState.zoom);
                keepRectInBounds(rectF, mediaClip);
                setFitRect(rectF2, mediaClip, 1.0f);
                keepRectInBounds(rectF2, mediaClip);
                float f13 = f / f2;
                rectF3.set((rectF.left * (1 - f13)) + (rectF2.left * f13), (rectF.top * (1 - f13)) + (rectF2.top * f13), (rectF.right * (1 - f13)) + (rectF2.right * f13), (rectF.bottom * (1 - f13)) + (rectF2.bottom * f13));
                drawBackground();
                Canvas canvas18 = this.canvas;
                Intrinsics.checkNotNull(canvas18);
                canvas18.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 10:
                // From a cover at the clip's zoom to a cover at scale 1, each kept in bounds.
                setCoverRect(rectF, mediaClip, thumbnailState.zoom);
                keepRectInBounds(rectF, mediaClip);
                setCoverRect(rectF2, mediaClip, 1.0f);
                keepRectInBounds(rectF2, mediaClip);
                float f14 = f / f2;
                rectF3.set((rectF.left * (1 - f14)) + (rectF2.left * f14), (rectF.top * (1 - f14)) + (rectF2.top * f14), (rectF.right * (1 - f14)) + (rectF2.right * f14), (rectF.bottom * (1 - f14)) + (rectF2.bottom * f14));
                drawBackground();
                Canvas canvas19 = this.canvas;
                Intrinsics.checkNotNull(canvas19);
                canvas19.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 11:
                // From the cover rect pushed to a canvas edge by snapRectToEdge to the bounded
                // cover rect.
                snapRectToEdge(rectF, mediaClip);
                setCoverRect(rectF2, mediaClip, 1.0f);
                keepRectInBounds(rectF2, mediaClip);
                float f15 = f / f2;
                rectF3.set((rectF.left * (1 - f15)) + (rectF2.left * f15), (rectF.top * (1 - f15)) + (rectF2.top * f15), (rectF.right * (1 - f15)) + (rectF2.right * f15), (rectF.bottom * (1 - f15)) + (rectF2.bottom * f15));
                drawBackground();
                Canvas canvas20 = this.canvas;
                Intrinsics.checkNotNull(canvas20);
                canvas20.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            case 12:
                int bgColor = VideoEditorViewModel.bgColor;
                // The clip is drawn at a fixed rect that AmplitudeScale.normalizedRectToPixels
                // derives from the clip's clipBounds, with no interpolation.
                AmplitudeScale.normalizedRectToPixels(thumbnailState.clipBounds, rectF3);
                drawBackground();
                Canvas canvas21 = this.canvas;
                Intrinsics.checkNotNull(canvas21);
                canvas21.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                return;
            default:
                // Any other index letterboxes the bitmap, centred. Example: canvas 1080x1920 and
                // bitmap 1920x1080 give height (int)(1080 / 1.777) = 607 and rect (0, 657, 1080,
                // 1264).
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                Canvas canvas22 = this.canvas;
                Intrinsics.checkNotNull(canvas22);
                int width2 = canvas22.getWidth();
                Canvas canvas23 = this.canvas;
                Intrinsics.checkNotNull(canvas23);
                int height = canvas23.getHeight();
                int i3 = (int) (width2 / ratio);
                int i6;
                // When width-based height would overflow the canvas, the bitmap is fitted to the
                // height instead, and the width comes from the ratio.
                if (i3 > height) {
                    i6 = (int) (ratio * height);
                    i3 = height;
                } else {
                    i6 = width2;
                }
                int i4 = (width2 / 2) - (i6 / 2);
                int i5 = (height / 2) - (i3 / 2);
                rectF3.set(i4, i5, i4 + i6, i5 + i3);
                // Exceptions from drawing here are printed and swallowed, so the frame is left as
                // far as it got.
                try {
                    drawBackground();
                    Canvas canvas24 = this.canvas;
                    Intrinsics.checkNotNull(canvas24);
                    canvas24.drawBitmap(bitmap, (Rect) null, rectF3, paint);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Shifts rectF, already sized for the clip, by an offset computed from the clip's marginLeft
     * and rowIndex and from the canvas edges. Both axes follow the same rule and rectF is changed
     * in place.
     */
    public final void keepRectInBounds(RectF rectF, MediaClip mediaClip) {
        // Canvas pixels per image pixel. Example: a rect 2160 wide for a 1080-pixel image gives 2,
        // so marginLeft 100 becomes 200.
        float width = rectF.width() / mediaClip.imageSize.x;
        ThumbnailState thumbnailState = mediaClip.state;
        float f = thumbnailState.marginLeft * width;
        float f2 = thumbnailState.rowIndex * width;
        Canvas canvas = this.canvas;
        Intrinsics.checkNotNull(canvas);
        // Anchor point: the canvas centre minus the scaled marginLeft (or rowIndex for y).
        float width2 = (canvas.getWidth() / 2.0f) - f;
        Canvas canvas2 = this.canvas;
        Intrinsics.checkNotNull(canvas2);
        float height = (canvas2.getHeight() / 2.0f) - f2;
        float dx;
        // When the anchor is at or left of rectF.left, dx is negative and is limited by how far
        // rectF.right passes the canvas width. Otherwise dx is positive and uses the distance to
        // the anchor and how far left is below zero.
        if (width2 <= rectF.left) {
            Canvas canvas3 = this.canvas;
            Intrinsics.checkNotNull(canvas3);
            dx = -MathUtil.atMost(rectF.left - width2, MathUtil.positive(rectF.right - canvas3.getWidth()));
        } else {
            dx = MathUtil.atMost(Math.abs(rectF.left - width2), -MathUtil.atMost(rectF.left, 0.0f));
        }
        float dy;
        if (height <= rectF.top) {
            Canvas canvas4 = this.canvas;
            Intrinsics.checkNotNull(canvas4);
            dy = -MathUtil.atMost(rectF.top - height, MathUtil.positive(rectF.bottom - canvas4.getHeight()));
        } else {
            dy = MathUtil.atMost(Math.abs(rectF.top - height), -MathUtil.atMost(rectF.top, 0.0f));
        }
        // Moves the rect in place and keeps its size, so callers can use it straight after
        // setFitRect or setCoverRect.
        rectF.offset(dx, dy);
    }

    /**
     * Erases canvasBmp everywhere outside scratchClipRect, then inside it erases wherever mask is
     * opaque. This cuts the mask's opaque shape out of what is already drawn there.
     */
    public final void applyMaskToCanvas(Bitmap mask, Canvas canvasBmp) {
        Intrinsics.checkNotNullParameter(mask, "mask");
        Intrinsics.checkNotNullParameter(canvasBmp, "canvasBmp");
        Paint paint = this.paint;
        // DST_OUT on the shared paint makes both draws below erase instead of paint.
        paint.setXfermode(this.clearXfermode);
        canvasBmp.save();
        // On API 26 and later the clip-out goes through CanvasCompat; earlier versions clip with
        // Region.Op.DIFFERENCE. Either way only the outside of scratchClipRect stays drawable.
        if (Build.VERSION.SDK_INT >= 26) {
            Rect rect = scratchClipRect;
            CanvasCompat.clipOutRect(canvasBmp, rect);
        } else {
            Rect rect2 = scratchClipRect;
            canvasBmp.clipRect(rect2, Region.Op.DIFFERENCE);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        RectF rectF = this.destRect;
        rectF.set(0.0f, 0.0f, canvasBmp.getWidth(), canvasBmp.getHeight());
        // A full-bitmap rect drawn through the clip erases only the area outside scratchClipRect.
        canvasBmp.drawRect(rectF, paint);
        canvasBmp.restore();
        Rect rect3 = scratchClipRect;
        // After restore, the mask is stretched into scratchClipRect, still in DST_OUT mode.
        canvasBmp.drawBitmap(mask, (Rect) null, rect3, paint);
        // Cleared so later draws with the shared paint paint normally instead of erasing.
        paint.setXfermode(null);
    }

    /**
     * Sets rectF to a rect centred on the canvas with the image's aspect ratio, large enough to
     * cover the whole canvas, times factor f. Example: canvas 1080x1920 and image 1920x1080 give
     * 3413x1920 at f 1, with left about -1167.
     */
    public final void setCoverRect(RectF rectF, MediaClip mediaClip, float f) {
        Canvas canvas = this.canvas;
        Intrinsics.checkNotNull(canvas);
        int width = canvas.getWidth();
        Canvas canvas2 = this.canvas;
        Intrinsics.checkNotNull(canvas2);
        int height = canvas2.getHeight();
        float f2 = (float) mediaClip.imageSize.x / mediaClip.imageSize.y;
        float f3 = width;
        float f4 = f3 / f2;
        float f5 = height;
        float f6;
        // If the width-matched height falls short of the canvas height, the rect is matched to the
        // height instead and its width grows past the canvas.
        if (f4 < f5) {
            f6 = f2 * f5;
            f4 = f5;
        } else {
            f6 = f3;
        }
        float f7 = f6 * f;
        float f8 = f4 * f;
        rectF.set((f3 - f7) / 2.0f, (f5 - f8) / 2.0f, (f3 + f7) / 2.0f, (f5 + f8) / 2.0f);
    }

    /**
     * Like setCoverRect but fits the image fully inside the canvas. Example: canvas 1080x1920 and
     * image 1920x1080 give 1080x607.5 at f 1, with top 656.25.
     */
    public final void setFitRect(RectF rectF, MediaClip mediaClip, float f) {
        Canvas canvas = this.canvas;
        Intrinsics.checkNotNull(canvas);
        int width = canvas.getWidth();
        Canvas canvas2 = this.canvas;
        Intrinsics.checkNotNull(canvas2);
        int height = canvas2.getHeight();
        float f2 = (float) mediaClip.imageSize.x / mediaClip.imageSize.y;
        float f3 = width;
        float f4 = f3 / f2;
        float f5 = height;
        float f6;
        // If the width-matched height would exceed the canvas height, the rect is matched to the
        // height instead.
        if (f4 > f5) {
            f6 = f2 * f5;
            f4 = f5;
        } else {
            f6 = f3;
        }
        float f7 = f6 * f;
        float f8 = f4 * f;
        rectF.set((f3 - f7) / 2.0f, (f5 - f8) / 2.0f, (f3 + f7) / 2.0f, (f5 + f8) / 2.0f);
    }

    /**
     * Starts from the bounded cover rect, then moves it so one edge meets the canvas on each axis.
     * On each axis it takes the larger of the two shifts, aligning left or top to 0 or right or
     * bottom to the canvas size.
     */
    public final void snapRectToEdge(RectF rectF, MediaClip mediaClip) {
        setCoverRect(rectF, mediaClip, 1.0f);
        keepRectInBounds(rectF, mediaClip);
        float f = -rectF.left;
        Canvas canvas = this.canvas;
        Intrinsics.checkNotNull(canvas);
        // Example: canvas width 1080, rect width 3413 and left -1166 give shifts 1166 and -1167.
        // The second is larger, so the right edge meets the canvas right. Ties choose the right or
        // bottom shift.
        if (Math.abs(f) > Math.abs(((canvas.getWidth() - rectF.width()) - rectF.left))) {
            f = -rectF.left;
        } else {
            Canvas canvas2 = this.canvas;
            Intrinsics.checkNotNull(canvas2);
            f = (canvas2.getWidth() - rectF.width()) - rectF.left;
        }
        float f2 = -rectF.top;
        Canvas canvas3 = this.canvas;
        Intrinsics.checkNotNull(canvas3);
        if (Math.abs(f2) > Math.abs(((canvas3.getHeight() - rectF.height()) - rectF.top))) {
            f2 = -rectF.top;
        } else {
            Canvas canvas4 = this.canvas;
            Intrinsics.checkNotNull(canvas4);
            f2 = (canvas4.getHeight() - rectF.height()) - rectF.top;
        }
        rectF.offset(f, f2);
    }

    /**
     * Rebuilds the two small background bitmaps from a new frame. The old newest background is
     * first copied into blurTargetBitmap, then a fresh one is drawn into blurSourceBitmap, so
     * drawBackground can cross-fade from old to new.
     */
    public final void updateBlurredBackground(Bitmap bitmap) {
        RectF rectF = this.destRect;
        Paint paint = this.paint;
        if (RenderState.useBlurBackground) {
            boolean z;
            // Bitmaps are made lazily at a quarter of the canvas size; z marks this first
            // allocation.
            if (this.blurSourceBitmap == null) {
                Canvas canvas = this.canvas;
                Intrinsics.checkNotNull(canvas);
                int width = canvas.getWidth() / 4;
                Canvas canvas2 = this.canvas;
                Intrinsics.checkNotNull(canvas2);
                int height = canvas2.getHeight() / 4;
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                this.blurSourceBitmap = Bitmap.createBitmap(width, height, config);
                Bitmap bitmap2 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap2);
                this.blurSourceCanvas = new Canvas(bitmap2);
                Canvas canvas3 = this.canvas;
                Intrinsics.checkNotNull(canvas3);
                int width2 = canvas3.getWidth() / 4;
                Canvas canvas4 = this.canvas;
                Intrinsics.checkNotNull(canvas4);
                this.blurTargetBitmap = Bitmap.createBitmap(width2, canvas4.getHeight() / 4, config);
                Bitmap bitmap3 = this.blurTargetBitmap;
                Intrinsics.checkNotNull(bitmap3);
                this.blurTargetCanvas = new Canvas(bitmap3);
                z = true;
            } else {
                z = false;
            }
            paint.setAlpha(255);
            // The frame is shrunk to 4x4 first, so the blur works on a smooth colour field rather
            // than on detail.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 4, 4, true);
            Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(...)");
            Bitmap bitmap4 = this.blurTargetBitmap;
            Intrinsics.checkNotNull(bitmap4);
            float width3 = bitmap4.getWidth();
            Bitmap bitmap5 = this.blurTargetBitmap;
            Intrinsics.checkNotNull(bitmap5);
            rectF.set(0.0f, 0.0f, width3, bitmap5.getHeight());
            Canvas canvas5 = this.blurTargetCanvas;
            Intrinsics.checkNotNull(canvas5);
            Bitmap bitmap6 = this.blurSourceBitmap;
            Intrinsics.checkNotNull(bitmap6);
            // Copying the current source into the target before overwriting it keeps the previous
            // background for the fade.
            canvas5.drawBitmap(bitmap6, (Rect) null, rectF, paint);
            Canvas canvas6 = this.blurSourceCanvas;
            Intrinsics.checkNotNull(canvas6);
            // The 4x4 image is stretched to the full quarter-size bitmap; source and target have
            // the same size, so the same rect serves both.
            canvas6.drawBitmap(scaledBitmap, (Rect) null, rectF, paint);
            // The blur object is created once, bound to blurSourceBitmap, and kept until
            // recycleBitmaps.
            if (this.blurEffect == null) {
                Bitmap bitmap7 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap7);
                Bitmap bitmap8 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap8);
                Context context = this.context;
                this.blurEffect = new RenderScriptBlur(context, bitmap7, bitmap8);
            }
            Bitmap bitmap9 = this.blurSourceBitmap;
            Intrinsics.checkNotNull(bitmap9);
            int width4 = bitmap9.getWidth();
            Bitmap bitmap10 = this.blurSourceBitmap;
            Intrinsics.checkNotNull(bitmap10);
            // Radius from the bitmap's shorter side divided by 16, capped at 25. Example: canvas
            // 1080x1920 gives 270x480 and radius 16.
            int min = Math.min(width4, bitmap10.getHeight()) / 16;
            if (min > 25) {
                min = 25;
            }
            float f = min;
            RenderScriptBlur renderScriptBlur = this.blurEffect;
            Intrinsics.checkNotNull(renderScriptBlur);
            float f2 = renderScriptBlur.blurRadius;
            // The previous radius goes into blurScale, or 0 if it is 1000 or more, before the new
            // radius is stored.
            if (f2 < 1000.0f) {
                renderScriptBlur.blurScale = f2;
            } else {
                renderScriptBlur.blurScale = 0.0f;
            }
            renderScriptBlur.blurRadius = f;
            if (renderScriptBlur.available) {
                ScriptIntrinsicBlur scriptIntrinsicBlur = renderScriptBlur.blurScript;
                Bitmap bitmap11 = renderScriptBlur.sourceBitmap;
                Allocation allocation = renderScriptBlur.inputAllocation;
                try {
                    int i2 = (int) f;
                    // When the radius grew, continue from the previous pass count instead of starting over
                    int i3 = 0;
                    // A radius of 0 starts the count at 1024, so the loop below runs no passes.
                    if (i2 == 0) {
                        i3 = 1024;
                    } else if (i2 > renderScriptBlur.blurScale) {
                        i3 = (int) renderScriptBlur.blurScale;
                    }
                    Intrinsics.checkNotNull(allocation);
                    // Each pass reads from inputAllocation and writes to outputAllocation. The
                    // result is copied back to the bitmap and into the input, so passes chain on
                    // each other's output.
                    allocation.copyFrom(bitmap11);
                    while (i3 < i2) {
                        Allocation allocation2 = renderScriptBlur.outputAllocation;
                        Intrinsics.checkNotNull(scriptIntrinsicBlur);
                        scriptIntrinsicBlur.setInput(allocation);
                        // Pass radius grows with the pass index: 3 for passes 0 and 1, 6 for pass
                        // 2, then 4 times the index capped at 25. Example: pass 3 uses 12 and pass
                        // 7 uses 25.
                        if (i3 > 2) {
                            float f3 = i3 * 4.0f;
                            if (f3 > 25.0f) {
                                f3 = 25.0f;
                            }
                            scriptIntrinsicBlur.setRadius(f3);
                        } else if (i3 > 1) {
                            scriptIntrinsicBlur.setRadius(6.0f);
                        } else {
                            scriptIntrinsicBlur.setRadius(3.0f);
                        }
                        Intrinsics.checkNotNull(allocation2);
                        scriptIntrinsicBlur.forEach(allocation2);
                        allocation2.copyTo(bitmap11);
                        allocation.copyFrom(bitmap11);
                        i3++;
                    }
                    Allocation allocation3 = renderScriptBlur.outputAllocation;
                    Intrinsics.checkNotNull(allocation3);
                    // The last output is copied to the blur's targetBitmap.
                    allocation3.copyTo(renderScriptBlur.targetBitmap);
                } catch (Exception e) {
                    renderScriptBlur.blur(f);
                }
            } else {
                renderScriptBlur.blur(f);
            }
            // On the first build the target would be empty, so it gets a copy of the new
            // background, leaving nothing to fade from.
            if (z) {
                Canvas canvas7 = this.blurTargetCanvas;
                Intrinsics.checkNotNull(canvas7);
                Bitmap bitmap12 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap12);
                canvas7.drawBitmap(bitmap12, (Rect) null, rectF, paint);
            }
            // The temporary 4x4 bitmap is freed each call; only the two cached bitmaps persist.
            scaledBitmap.recycle();
            return;
        }
        int i;
        // Without blur, both cached bitmaps are 4x4. The filtering paint stretches them into soft
        // colour gradients when drawBackground scales them to the canvas.
        if (this.blurSourceBitmap == null) {
            Bitmap.Config config2 = Bitmap.Config.ARGB_8888;
            this.blurSourceBitmap = Bitmap.createBitmap(4, 4, config2);
            Bitmap bitmap13 = this.blurSourceBitmap;
            Intrinsics.checkNotNull(bitmap13);
            this.blurSourceCanvas = new Canvas(bitmap13);
            this.blurTargetBitmap = Bitmap.createBitmap(4, 4, config2);
            Bitmap bitmap14 = this.blurTargetBitmap;
            Intrinsics.checkNotNull(bitmap14);
            this.blurTargetCanvas = new Canvas(bitmap14);
            i = 1;
        } else {
            i = 0;
        }
        paint.setAlpha(255);
        Bitmap bitmap15 = this.blurTargetBitmap;
        Intrinsics.checkNotNull(bitmap15);
        float width5 = bitmap15.getWidth();
        Bitmap bitmap16 = this.blurTargetBitmap;
        Intrinsics.checkNotNull(bitmap16);
        rectF.set(0.0f, 0.0f, width5, bitmap16.getHeight());
        Canvas canvas8 = this.blurTargetCanvas;
        Intrinsics.checkNotNull(canvas8);
        Bitmap bitmap17 = this.blurSourceBitmap;
        Intrinsics.checkNotNull(bitmap17);
        // The previous background is copied to the target before the new frame is drawn into the
        // source, as in the blurred path.
        canvas8.drawBitmap(bitmap17, (Rect) null, rectF, paint);
        Canvas canvas9 = this.blurSourceCanvas;
        Intrinsics.checkNotNull(canvas9);
        canvas9.drawBitmap(bitmap, (Rect) null, rectF, paint);
        // On the first build the target gets the same image, so no fade from empty.
        if (i != 0) {
            Canvas canvas10 = this.blurTargetCanvas;
            Intrinsics.checkNotNull(canvas10);
            Bitmap bitmap18 = this.blurSourceBitmap;
            Intrinsics.checkNotNull(bitmap18);
            canvas10.drawBitmap(bitmap18, (Rect) null, rectF, paint);
        }
    }

    /**
     * Paints the full canvas background: a blurred or downsampled copy of currentBitmap when
     * useSmartBg is set, or else a flat bgColor fill.
     */
    public final void drawBackground() {
        int bgColor = VideoEditorViewModel.bgColor;
        Paint paint = this.paint;
        if (VideoEditorViewModel.useSmartBg) {
            // A different bitmap than last time starts a new fade from currentPosition and
            // rebuilds the cached backgrounds.
            if (!Intrinsics.areEqual(this.currentBitmap, previousBitmap)) {
                fadeStartPosition = currentPosition;
                isFading = true;
                Bitmap bitmap = this.currentBitmap;
                if (bitmap != null) {
                    updateBlurredBackground(bitmap);
                }
                previousBitmap = this.currentBitmap;
            }
            // If the caches were freed, they are rebuilt; currentBitmap must then be non-null or
            // checkNotNull throws.
            if (this.blurTargetBitmap == null || this.blurSourceBitmap == null) {
                Bitmap bitmap2 = this.currentBitmap;
                Intrinsics.checkNotNull(bitmap2);
                updateBlurredBackground(bitmap2);
            }
            RectF rectF = this.destRect;
            if (isFading) {
                // Cross-fade from the previous blurred background to the new one
                paint.setAlpha(255);
                Canvas canvas = this.canvas;
                Intrinsics.checkNotNull(canvas);
                float width = canvas.getWidth();
                Canvas canvas2 = this.canvas;
                Intrinsics.checkNotNull(canvas2);
                rectF.set(0.0f, 0.0f, width, canvas2.getHeight());
                Canvas canvas3 = this.canvas;
                Intrinsics.checkNotNull(canvas3);
                Bitmap bitmap3 = this.blurTargetBitmap;
                Intrinsics.checkNotNull(bitmap3);
                canvas3.drawBitmap(bitmap3, (Rect) null, rectF, paint);
                // Fade alpha grows with elapsed time, capped at 255. Example: fadeDuration 1 and
                // 0.4 elapsed give (int)(255 * 0.4) = 102.
                int i = (int) ((255 * (currentPosition - fadeStartPosition)) / fadeDuration);
                paint.setAlpha(i > 255 ? 255 : i);
                Canvas canvas4 = this.canvas;
                Intrinsics.checkNotNull(canvas4);
                Bitmap bitmap4 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap4);
                canvas4.drawBitmap(bitmap4, (Rect) null, rectF, paint);
                // Once fully opaque, later frames draw only the source bitmap, through the else
                // branch.
                if (i >= 255) {
                    isFading = false;
                }
            } else {
                Canvas canvas5 = this.canvas;
                Intrinsics.checkNotNull(canvas5);
                float width2 = canvas5.getWidth();
                Canvas canvas6 = this.canvas;
                Intrinsics.checkNotNull(canvas6);
                rectF.set(0.0f, 0.0f, width2, canvas6.getHeight());
                Canvas canvas7 = this.canvas;
                Intrinsics.checkNotNull(canvas7);
                Bitmap bitmap5 = this.blurSourceBitmap;
                Intrinsics.checkNotNull(bitmap5);
                canvas7.drawBitmap(bitmap5, (Rect) null, rectF, paint);
            }
            paint.setAlpha(255);
        } else {
            // The flat fill uses the paint's current alpha, not 255, so callers that lowered the
            // alpha get a translucent fill.
            Canvas canvas8 = this.canvas;
            Intrinsics.checkNotNull(canvas8);
            canvas8.drawARGB(paint.getAlpha(), Color.red(VideoEditorViewModel.bgColor), Color.green(VideoEditorViewModel.bgColor), Color.blue(VideoEditorViewModel.bgColor));
        }
    }

    /**
     * Blends fromRect to toRect by f / f2 into currentRect, then draws the background and the
     * bitmap there. Example: from top 960, to top 656 and progress 0.5 give top 808.
     */
    public final void drawInterpolatedFrame(MediaClip mediaClip, Bitmap bitmap, float f, float f2, boolean z) {
        computeTransitionRects(mediaClip, z);
        float f3 = f / f2;
        RectF rectF = this.fromRect;
        float f4 = rectF.left;
        float f5 = 1 - f3;
        RectF rectF2 = this.toRect;
        float f6 = (rectF2.left * f3) + (f4 * f5);
        float f7 = (rectF.top * f5) + (rectF2.top * f3);
        float f8 = (rectF.right * f5) + (rectF2.right * f3);
        float f9 = (f5 * rectF.bottom) + (f3 * rectF2.bottom);
        RectF rectF3 = this.currentRect;
        rectF3.set(f6, f7, f8, f9);
        drawBackground();
        Canvas canvas = this.canvas;
        Intrinsics.checkNotNull(canvas);
        canvas.drawBitmap(bitmap, (Rect) null, rectF3, this.paint);
    }

    /**
     * Fills the transition endpoints. When z is true, toRect is the middle-phase rect from
     * endIndex and fromRect comes from startIndex. When z is false, fromRect is the middle-phase
     * rect and toRect comes from selectedIndex.
     */
    public final void computeTransitionRects(final MediaClip mediaClip, boolean z) {
        RectF rectF = this.toRect;
        RectF rectF2 = this.fromRect;
        if (z) {
            ThumbnailState thumbnailState = mediaClip.state;
            // Entry layout: 9 gives a zoomed fit and 10 a zoomed cover, each kept in bounds; 11
            // gives the edge-snapped cover; 12 gives clipBounds times the canvas's shorter side;
            // any other value gives a plain fit.
            switch (thumbnailState.endIndex) {
                case 9:
                    setFitRect(rectF, mediaClip, thumbnailState.zoom);
                    keepRectInBounds(rectF, mediaClip);
                    break;
                case 10:
                    setCoverRect(rectF, mediaClip, thumbnailState.zoom);
                    keepRectInBounds(rectF, mediaClip);
                    break;
                case 11:
                    snapRectToEdge(rectF, mediaClip);
                    break;
                case 12:
                    Canvas canvas = this.canvas;
                    Intrinsics.checkNotNull(canvas);
                    float width = canvas.getWidth();
                    Canvas canvas2 = this.canvas;
                    Intrinsics.checkNotNull(canvas2);
                    float min = Math.min(width, canvas2.getHeight());
                    RectF rectF3 = thumbnailState.clipBounds;
                    float f3 = rectF3.left * min;
                    float f4 = rectF3.top * min;
                    float f5 = rectF3.right * min;
                    rectF.set(f3, f4, f5, rectF3.bottom * min);
                    break;
                default:
                    setFitRect(rectF, mediaClip, 1.0f);
                    break;
            }
            // Start rect for the entry. Cases 3 and default leave fromRect as an earlier call left
            // it; drawTransition case 3 uses only toRect.
            switch (thumbnailState.startIndex) {
                // A zero-width rect at the canvas's horizontal centre with the target's top and
                // bottom, so the clip opens sideways.
                case 1:
                    Canvas canvas3 = this.canvas;
                    Intrinsics.checkNotNull(canvas3);
                    float width2 = canvas3.getWidth() / 2.0f;
                    float f6 = rectF.top;
                    Canvas canvas4 = this.canvas;
                    Intrinsics.checkNotNull(canvas4);
                    rectF2.set(width2, f6, canvas4.getWidth() / 2.0f, rectF.bottom);
                    break;
                // A zero-height rect at the canvas's vertical centre with the target's left and
                // right, so the clip opens vertically.
                case 2:
                    float f7 = rectF.left;
                    Canvas canvas5 = this.canvas;
                    Intrinsics.checkNotNull(canvas5);
                    float height = canvas5.getHeight() / 2.0f;
                    float f8 = rectF.right;
                    Canvas canvas6 = this.canvas;
                    Intrinsics.checkNotNull(canvas6);
                    rectF2.set(f7, height, f8, canvas6.getHeight() / 2.0f);
                    break;
                case 3:
                default:
                    break;
                // The target is moved so its left edge sits at the canvas's right edge, so it
                // slides in from the right. Example: width 1080 and left 0 give an offset of 1080.
                case 4:
                    rectF2.set(rectF);
                    Canvas canvas7 = this.canvas;
                    Intrinsics.checkNotNull(canvas7);
                    rectF2.offset(canvas7.getWidth() - rectF2.left, 0.0f);
                    break;
                // A zero-size rect at the canvas centre, so the clip grows out of the centre.
                case 5:
                case 6:
                    Canvas canvas8 = this.canvas;
                    Intrinsics.checkNotNull(canvas8);
                    float width3 = canvas8.getWidth() / 2.0f;
                    Canvas canvas9 = this.canvas;
                    Intrinsics.checkNotNull(canvas9);
                    float height2 = canvas9.getHeight() / 2.0f;
                    Canvas canvas10 = this.canvas;
                    Intrinsics.checkNotNull(canvas10);
                    float width4 = canvas10.getWidth() / 2.0f;
                    Canvas canvas11 = this.canvas;
                    Intrinsics.checkNotNull(canvas11);
                    rectF2.set(width3, height2, width4, canvas11.getHeight() / 2.0f);
                    break;
            }
        } else {
            ThumbnailState thumbnailState2 = mediaClip.state;
            // Exit layout: 8 gives a zoomed fit; 10 and 11 give a cover at scale 1 kept in bounds;
            // 12 gives clipBounds scaled as above; any other value gives a plain fit.
            switch (thumbnailState2.endIndex) {
                case 8:
                    setFitRect(rectF2, mediaClip, thumbnailState2.zoom);
                    keepRectInBounds(rectF2, mediaClip);
                    break;
                case 10:
                case 11:
                    setCoverRect(rectF2, mediaClip, 1.0f);
                    keepRectInBounds(rectF2, mediaClip);
                    break;
                case 12:
                    Canvas canvas12 = this.canvas;
                    Intrinsics.checkNotNull(canvas12);
                    float width5 = canvas12.getWidth();
                    Canvas canvas13 = this.canvas;
                    Intrinsics.checkNotNull(canvas13);
                    float min2 = Math.min(width5, canvas13.getHeight());
                    RectF rectF4 = thumbnailState2.clipBounds;
                    float f9 = rectF4.left * min2;
                    float f10 = rectF4.top * min2;
                    float f11 = rectF4.right * min2;
                    rectF2.set(f9, f10, f11, rectF4.bottom * min2);
                    break;
                default:
                    setFitRect(rectF2, mediaClip, 1.0f);
                    break;
            }
            // End rect for the exit, mirroring the entry shapes: collapse to a centre line or
            // point, slide out, or stay put.
            switch (mediaClip.state.selectedIndex) {
                case 1:
                    Canvas canvas13 = this.canvas;
                    Intrinsics.checkNotNull(canvas13);
                    float width6 = canvas13.getWidth() / 2.0f;
                    float f12 = rectF2.top;
                    Canvas canvas14 = this.canvas;
                    Intrinsics.checkNotNull(canvas14);
                    rectF.set(width6, f12, canvas14.getWidth() / 2.0f, rectF2.bottom);
                    break;
                case 2:
                    float f13 = rectF2.left;
                    Canvas canvas15 = this.canvas;
                    Intrinsics.checkNotNull(canvas15);
                    float height3 = canvas15.getHeight() / 2.0f;
                    float f14 = rectF2.right;
                    Canvas canvas16 = this.canvas;
                    Intrinsics.checkNotNull(canvas16);
                    rectF.set(f13, height3, f14, canvas16.getHeight() / 2.0f);
                    break;
                case 3:
                default:
                    // The end rect equals the start, so interpolation holds the clip still.
                    rectF.set(rectF2);
                    break;
                // Offsetting by minus the right edge puts the right edge at 0, so the clip slides
                // off to the left.
                case 4:
                    rectF.set(rectF2);
                    rectF.offset(-rectF.right, 0.0f);
                    break;
                case 5:
                case 6:
                    Canvas canvas17 = this.canvas;
                    Intrinsics.checkNotNull(canvas17);
                    float width7 = canvas17.getWidth() / 2.0f;
                    Canvas canvas18 = this.canvas;
                    Intrinsics.checkNotNull(canvas18);
                    float height4 = canvas18.getHeight() / 2.0f;
                    Canvas canvas19 = this.canvas;
                    Intrinsics.checkNotNull(canvas19);
                    float width8 = canvas19.getWidth() / 2.0f;
                    Canvas canvas20 = this.canvas;
                    Intrinsics.checkNotNull(canvas20);
                    rectF.set(width7, height4, width8, canvas20.getHeight() / 2.0f);
                    break;
            }
        }
    }

    /**
     * Frees the cached background bitmaps, the blur object and the static shared bitmap, and nulls
     * each one. The next updateBlurredBackground then allocates fresh ones, and a later
     * drawBackground in smart mode rebuilds from currentBitmap.
     */
    public final void recycleBitmaps() {
        Bitmap bitmap = this.blurSourceBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.blurSourceBitmap = null;
        Bitmap bitmap2 = this.blurTargetBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        this.blurTargetBitmap = null;
        RenderScriptBlur renderScriptBlur = this.blurEffect;
        // release is called only when the blur reports available; the reference is dropped either
        // way.
        if (renderScriptBlur != null && renderScriptBlur.available) {
            renderScriptBlur.release();
        }
        this.blurEffect = null;
        // Static, so this clears sharedBitmap and sharedCanvas for every instance.
        Bitmap bitmap3 = sharedBitmap;
        if (bitmap3 != null) {
            bitmap3.recycle();
        }
        sharedBitmap = null;
        sharedCanvas = null;
    }

    /**
     * Draws one output frame at position f. Clip index i selects the clip in bgThumbnails and
     * bitmap is its image. The optional bitmap2 is drawn on top, faded at both ends of f2 when z
     * is true.
     */
    public final void drawBackgroundFrame(Bitmap bitmap, Bitmap bitmap2, float f, int i, float f2, boolean z) {
        synchronized (lock) {
            Paint paint = this.paint;
            paint.setAlpha(255);
            try {
                // A null bitmap or an index outside the list draws only a flat bgColor fill, with
                // no transition.
                if (bitmap != null && i >= 0 && i < this.bgThumbnails.size()) {
                    MediaClip mediaClip = this.bgThumbnails.get(i);
                    Intrinsics.checkNotNullExpressionValue(mediaClip, "get(...)");
                    MediaClip mediaClip2 = mediaClip;
                    this.currentPosition = f;
                    this.currentBitmap = bitmap;
                    // The clip's scaleX serves as the background cross-fade length, the same
                    // length as its entry phase.
                    this.fadeDuration = mediaClip2.state.scaleX;
                    // Time is made clip-relative. Example: f 12.5 with progress 10 passes 2.5.
                    drawTransition(mediaClip2, bitmap, f - mediaClip2.progress);
                } else {
                    Canvas canvas = this.canvas;
                    Intrinsics.checkNotNull(canvas);
                    canvas.drawColor(VideoEditorViewModel.bgColor);
                }
                if (bitmap2 != null) {
                    // The alpha before the overlay is saved and restored afterwards, so later
                    // drawing with the shared paint is unaffected.
                    int alpha = paint.getAlpha();
                    if (z) {
                        // Fade the overlay in during the first and out during the last half second
                        if (f < 0.5f) {
                            // Example: f of 0.25 gives (int)(0.5 * 255) = 127.
                            paint.setAlpha((int) ((f / 0.5f) * 255));
                        } else if (f > f2 - 0.5f) {
                            paint.setAlpha((int) ((MathUtil.positive(f2 - f) / 0.5f) * 255));
                        } else {
                            paint.setAlpha(255);
                        }
                    } else {
                        paint.setAlpha(255);
                    }
                    int bgColor = VideoEditorViewModel.bgColor;
                    // The overlay rect comes from the static scratchRect through
                    // AmplitudeScale.normalizedRectToPixels and is written into destRect.
                    AmplitudeScale.normalizedRectToPixels(scratchRect, destRect);
                    Canvas canvas2 = this.canvas;
                    Intrinsics.checkNotNull(canvas2);
                    canvas2.drawBitmap(bitmap2, (Rect) null, destRect, paint);
                    paint.setAlpha(alpha);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
