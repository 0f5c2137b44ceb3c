/*
 * Draws a circular progress indicator in one of two modes. In determinate mode it draws a track
 * ring, an arc covering `progress` percent of the circle and the percentage as centered text. In
 * indeterminate mode it spins an arc whose start and length follow the clock in 1.5 s cycles, and
 * it redraws itself every frame. onLayout sizes the ring and the text from the view width, and the
 * constructor reads the colors and stroke width from XML attributes.
 */
package com.pellania.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

import app.media.AttrIds;

public final class ProgressCircle extends View {
    /**
     * Percent, mapped to degrees as progress/100×360, e.g. 25 gives a 90° arc from 3 o'clock
     * clockwise; it is not clamped.
     */
    public int progress;
    public float strokeWidth = 16.0F;
    public int trackColor = -12303292;
    public int progressColor = -16724737;
    public int textColor = -16724737;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public boolean indeterminate;
    /**
     * Toggled once per 1500 ms cycle; `halfCycleFlag` is set in the first half and cleared in the
     * second, so the toggle cannot repeat within one cycle.
     */
    public boolean sweepReversed;
    public boolean halfCycleFlag;

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Based on width only, e.g. width 200 with stroke 16 gives center 100, radius 84, bounds
        // 16..184 horizontally and text size 50.
        float radius = centerX - strokeWidth;
        this.paint.setTextSize(centerX * 0.5f);
        this.bounds.set((float) centerX - radius, (float) centerY - radius, (float) centerX + radius, (float) centerY + radius);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean indeterminate = this.indeterminate;
        RectF bounds = this.bounds;
        Paint paint = this.paint;
        if (!indeterminate) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(trackColor);
            canvas.drawOval(bounds, paint);
            float sweepAngle = progress / 100.0F * 360;
            paint.setColor(progressColor);
            canvas.drawArc(bounds, 0.0F, sweepAngle, false, paint);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            // Formats e.g. 25 as "25%".
            String progressText = String.format(Locale.ENGLISH, "%d%%", Arrays.copyOf(new Object[]{progress}, 1));
            float x = bounds.centerX();
            float y = bounds.centerY();
            float textHeight = paint.getTextSize();
            // Drops the baseline by 0.4 of the text size so the digits sit near the vertical
            // center.
            canvas.drawText(progressText, x, y + textHeight * 0.4F, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(trackColor);
            canvas.drawOval(bounds, paint);
            long time = System.currentTimeMillis();
            int modTime = (int) (time % (long) 1500);
            if (!this.halfCycleFlag && modTime < 750) {
                this.halfCycleFlag = true;
                this.sweepReversed = !this.sweepReversed;
            }

            if (this.halfCycleFlag && modTime > 750) {
                this.halfCycleFlag = false;
            }

            float ratio = (float) modTime / (float) 1500;
            // Eases from 0 to 1 over the cycle. At 750 ms, sin(π/4) ≈ 0.707 gives about 254.6 and
            // 509.1. Forward mode then starts at 509.1 with a 105.4° sweep; reversed mode starts
            // at 254.6 with a 254.6° sweep.
            float sin = (float) Math.sin(ratio * Math.PI / 2.0);
            float sinOf180Deg = sin * (float) 360;
            float sinOf360Deg = 2 * sinOf180Deg;
            float angle = sinOf360Deg - sinOf180Deg;
            float sweepAngle = 360 - angle;
            if (this.sweepReversed) {
                sweepAngle = angle;
                angle = sinOf360Deg - angle;
            } else {
                angle = sinOf360Deg;
            }

            paint.setColor(progressColor);
            canvas.drawArc(bounds, angle, sweepAngle, false, paint);
            // Requests another frame unconditionally, so the spin runs until indeterminate mode is
            // switched off.
            invalidate();
        }
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public final void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        this.invalidate();
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        indeterminate = true;

        // The indices 0..3 are positions in `AttrIds.primaryAttrs`; missing attributes fall back
        // to the defaults given here, and stroke width falls back to 12 px.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.primaryAttrs, 0, 0);
        try {
            progressColor = ta.getInteger(2, -16724737);
            trackColor = ta.getInteger(0, -12303292);
            textColor = ta.getInteger(3, -16724737);
            strokeWidth = ta.getDimensionPixelSize(1, 12);
        } finally {
            ta.recycle();
        }
        // A placeholder; onLayout replaces it with half the view width divided by two.
        paint.setTextSize(12f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }
}
