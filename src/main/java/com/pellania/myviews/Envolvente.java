/*
 * Draws an editable envelope line with a dashed trim guide and round control-point handles, and
 * reports finger lifts to the track layout that holds it. onDraw strokes `path` with the current
 * color, then draws `trimPath` twice, then a handle at each x,y pair in `points`. Handles can run
 * a short pulse animation that redraws itself until it ends. `updatePoints` fills `points`,
 * `setOffset` and `setSelected` change what the next draw shows, and touch events go first to
 * `gestureDetector` when one is set.
 */
package com.pellania.myviews;

import androidx.core.view.GestureDetectorCompat;

import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import app.binding.ScrollBinding;

import app.audio.editor.EditorGestureListener;

import app.soundtrack.coroutines.EnvelopeListener;
import app.soundtrack.coroutines.FingerTouchListener;
import app.soundtrack.coroutines.SoundTrackListener;

public final class Envolvente extends View {

    /**
     * Static, so every instance shares one value, and each constructor overwrites it with 8dp in
     * pixels for its own context.
     */
    public static int handleRadius = 8;

    /**
     * Flat x,y pairs: even indices are x and odd indices are y, in view pixels; onDraw walks it
     * two at a time.
     */
    public int[] points;

    public GestureDetectorCompat gestureDetector;
    public FingerTouchListener fingerTouchListener;

    /**
     * Packed ARGB color used when the view is not selected; `currentColor` starts with it.
     */
    public final int defaultColor = -1438331802;
    public boolean controlPointsVisible = true;
    public int innerSize = 16;
    public boolean pressed;
    public int offset;
    /**
     * onTouchEvent sends the finger-lift notice only while this is not -1.
     */
    public int activeIndex;
    /** The y of the control point being dragged, in view pixels. */
    public int lastY;
    /** Told where a dragged control point moves. */
    public EnvelopeListener listener;
    public final int strokeWidth;
    public int currentColor = defaultColor;
    public final Paint paint = new Paint();
    public Path getPath() {
        return path;
    }
    public final Path path = new Path();
    public Path getTrimPath() {
        return trimPath;
    }
    public final Path trimPath = new Path();
    public final DashPathEffect dashEffect = new DashPathEffect(new float[]{4f, 4f}, 0f); // dashes... 4px on, 4px off
    public final BlurMaskFilter blurFilter = new BlurMaskFilter(2f, BlurMaskFilter.Blur.OUTER);
    /**
     * While true, each onDraw recomputes `shakeOffset` from the time elapsed since `animStartTime`
     * (epoch milliseconds) and schedules another frame.
     */
    public boolean animating;
    public long animStartTime;
    /**
     * Pixels added to `handleRadius` when handles are drawn; -handleRadius makes them zero-sized.
     */
    public int shakeOffset;
    public int idleShift;

    public void setControlPointsVisible(boolean visible) {
        controlPointsVisible = visible;
    }

    public boolean getControlPointsVisible() {
        return controlPointsVisible;
    }

    /**
     * A negative offset clips the fill's left edge in onDraw, e.g. -30 hides the fill for x < 30.
     */
    public void setOffset(int newOffset) {
        offset = newOffset;
        invalidate();
    }

    public Envolvente(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.envelope_stroke_width);
        Envolvente.handleRadius = AppUtilsKt.dpToPxFloat(context, 8.0F);
        innerSize = AppUtilsKt.dpToPxFloat(context, 16.0F);
        paint.setAntiAlias(true);
    }

    /**
     * The arguments are used as coordinates: the first and second as one point's x and y, the
     * third and fourth as another's. Any other viewType leaves `points` as it was.
     */
    public void updatePoints(int viewType, int compositionWidth, int compositionHeight, int uid, int backgroundWidth) {
        switch (viewType) {
            case 0 -> {
                // Two corner points
                if (points == null || points.length < 4)
                    points = new int[4];
                points[0] = compositionWidth;
                points[1] = compositionHeight;
                points[2] = uid;
                points[3] = backgroundWidth;
            }
            case 1 -> {
                // Single point, horizontally centered
                if (points == null || points.length > 2)
                    points = new int[2];
                // The midpoint of the two x values, rounded toward zero, e.g. 100 and 301 give
                // 200.
                points[0] = (compositionWidth + uid) / 2;
                points[1] = compositionHeight;
            }
            case 2 -> {
                // Two corner points
                if (points == null || points.length < 4)
                    points = new int[4];
                points[0] = compositionWidth;
                points[1] = compositionHeight;
                points[2] = uid;
                points[3] = backgroundWidth;
            }
            case 3 -> {
                // Horizontally centered point plus the second corner point
                if (points == null || points.length < 4)
                    points = new int[4];
                points[0] = (compositionWidth + uid) / 2;
                points[1] = compositionHeight;
                points[2] = uid;
                points[3] = backgroundWidth;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The fill is clipped only when offset is negative; trim path and handles are never
        // clipped.
        if(offset < 0) {
            canvas.save();
            canvas.clipRect(-offset,0,getWidth(),getHeight());
            drawFill(canvas);
            canvas.restore();
        } else drawFill(canvas);
        // 1. Drawing the trim path
        paint.setStrokeWidth(MainActivity.hairlinePx*2);
        paint.setColor(0xFF000000);
        paint.setMaskFilter(blurFilter);
        canvas.drawPath(trimPath, paint);
        paint.setPathEffect(dashEffect);
        paint.setMaskFilter(null);
        paint.setColor(0xFFFF00FF);
        paint.setStrokeWidth(MainActivity.hairlinePx);
        canvas.drawPath(trimPath, paint);
        // Cleared so the handles and the next fill are not dashed.
        paint.setPathEffect(null);

        // 2. Drawing control points
        if (points != null)
            for (int i = 0; i < points.length; i += 2) {
                int x = points[i];
                int y = points[i + 1];
                paint.setStrokeCap(Paint.Cap.ROUND);
                float h = handleRadius + shakeOffset;
                float mediumSize = 1.125f * h;
                paint.setStrokeWidth(mediumSize);
                paint.setColor(0xFF000000);
                canvas.drawPoint(x, y, paint);
                paint.setColor(0xFF44CCFF);
                paint.setStrokeWidth(h);
                canvas.drawPoint(x, y, paint);
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }

        // Pulse lasts 0.25 s; at 125 ms sin(0.5π) = 1, so handles grow by a full `handleRadius`
        // and then shrink back. The new offset is only seen on the next frame.
        float shakeMaxTime = .25f;
        if (animating) {
            long now = System.currentTimeMillis();
            float elapsedTime = (now - animStartTime) / 1000f;
            float time = elapsedTime / shakeMaxTime;
            if (time >= 1f) {
                // Animation end
                animating = false;
                // Ending with -handleRadius makes h zero, so hidden handles stay invisible after
                // the pulse.
                shakeOffset = controlPointsVisible ? 0 : -handleRadius;
            } else {
                float cycle = (float) Math.sin(time * Math.PI);         // from 0 to 1 and back to 0
                shakeOffset = (int) (handleRadius * cycle);
            }
            invalidate();
        }
    }

    private void drawFill(Canvas canvas) {
        int realWidth = strokeWidth;
        paint.setColor(currentColor);
        paint.setStrokeWidth(realWidth);
        // STROKE style set here stays on the paint, so the trim path and handles are also stroked.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // With no detector this returns false, and per Android's touch rules a false ACTION_DOWN
        // means the rest of the gesture is not delivered here.
        if (gestureDetector != null) consumed = gestureDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP && activeIndex != -1) {
            if (fingerTouchListener != null) {
                // Notify the owning track layout's listener that the finger was lifted
                SoundTrackListener listener = ((SoundTrackLayout) getParent().getParent()).commonEventsListener;
                if (listener != null) {
                    listener.onEditFinished();
                }
            }
        }
        return consumed;
    }

    @Override
    public void setSelected(boolean newSelection) {
        if (newSelection) {
            currentColor = 0xFF209C60;
            invalidate();
        } else currentColor = defaultColor;
        invalidate();
    }

    public final EditorGestureListener touchHelper = new EditorGestureListener(this,1);

    public void setOnFingerTouchListener(FingerTouchListener l) {
        fingerTouchListener = l;
    }
}
