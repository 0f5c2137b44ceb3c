/*
 * Horizontal ruler-style picker view that scrolls a row of numbered ticks past a fixed center
 * window, with decimal ranges stored as integers scaled by a power of ten. setValueRange fixes the
 * scaled range, clampScrollOffset keeps scrollOffset between the positions that center the first
 * and the last tick, and onDraw paints ticks, labels and dimmed side panels from scrollOffset.
 * Touch goes to a GestureDetector; lifting the finger, or the OverScroller stopping with
 * snapPending set, starts a 0.25 second animation that onDraw advances until the nearest tick is
 * centered. computeScroll reports the centered value while the scroller moves, and setCurrentValue
 * queues work that onLayout runs once sizes are known.
 */
package com.pellania.myviews;

import app.soundtrack.coroutines.RulerFlingAction;
import app.audio.editor.EditorGestureListener;
import app.render.ResultTask;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.WeakHashMap;

import app.support.ChainBuilder;

public final class RulerDecimal extends View {
    public Function2 visibleValueListener;
    public Function0 slideStartListener;
    public final Paint paint;
    /**
     * minValue, maxValue and valueStep hold the range multiplied by valueScale, so 0.5 to 2.25 in
     * steps of 0.25 becomes 50, 225 and 25.
     */
    public int minValue;
    public int maxValue = 100;
    public int valueStep = 1;
    /**
     * Content pixel shown at the left edge of the view; tick k sits at content pixel k times
     * frameWidth.
     */
    public int scrollOffset;
    public int minScrollOffset;
    public int maxScrollOffset;
    public int frameWidth = 50;
    public int centerGapPx = 50;
    public boolean active = true;
    public boolean dirtyFlag;
    public boolean animating;
    public long animStartTime;
    public int animStartOffset;
    public int animDelta;
    /**
     * Starts at -1 so that a first centered reading of 0 differs from it and is reported.
     */
    public int lastReportedValue = -1;
    public int textSizePx = 12;
    /**
     * Reused buffer of x0, y0, x1, y1 quadruples passed to drawLines, one quadruple per tick.
     */
    public float[] lineVertices;
    public final OverScroller scroller;
    public boolean snapPending;
    public float valueScale = 1.0f;
    public int decimalPlaces = 1;
    public final GestureDetector gestureDetector;
    public boolean fixedNumberColors;
    public int type;
    public static final int ZERO_VALUE = 0;
    public final int lineColor = Color.WHITE;
    public int bgColor = -14540254;
    public final float animDurationSec = 0.25F;
    /**
     * Function0 actions held until onLayout, when the view has a measured width.
     */
    public final ArrayList pendingActions;

    /**
     * Length in pixels of the whole scale: number of steps times frameWidth, with integer division
     * dropping any partial last step. With 50, 225, 25 and frameWidth 32 it is 7 times 32, 224.
     */
    private int getTotalFrames() {
        return (maxValue - minValue) / valueStep * frameWidth;
    }

    public final void clampScrollOffset() {
        int viewWidth = getMeasuredWidth();
        int totalFrames = getTotalFrames();
        // Half a view width of slack at each end lets the first and last tick reach the center;
        // with a 400 pixel view and 224 pixels of scale the offset is held between -200 and 24.
        minScrollOffset = -viewWidth / 2;
        maxScrollOffset = totalFrames + viewWidth / 2 - viewWidth;
        if (scrollOffset > maxScrollOffset) {
            scrollOffset = maxScrollOffset;
        } else if (scrollOffset < minScrollOffset) {
            scrollOffset = minScrollOffset;
        }
        invalidate();
    }

    public final void setValueRange(float min, float max, float step) {
        // Find the power of ten that turns min, max and step into whole numbers
        float scale;
        float multiplier = 1.0F;
        // Each loop tries scales 1, 10, 100 and so on until the number times the scale has no
        // fractional part: 0.5 stops at 10 and 2.25 at 100; the largest of the three scales wins.
        for(scale = (float)1; min * scale - (float)((int)(min * scale)) != (float)0; multiplier *= (float)10) {
            scale = multiplier * (float)10;
        }

        valueScale = scale;
        multiplier = 1.0F;

        for(scale = (float)1; max * scale - (float)((int)(max * scale)) != (float)0; multiplier *= (float)10) {
            scale = multiplier * (float)10;
        }

        if (scale > valueScale) {
            valueScale = scale;
        }

        multiplier = 1.0F;

        for(scale = (float)1; step * scale - (float)((int)(step * scale)) != (float)0; multiplier *= (float)10) {
            scale = multiplier * (float)10;
        }

        if (scale > valueScale) {
            valueScale = scale;
        }

        // decimalPlaces counts the powers of ten in valueScale, so 100 gives 2 and 1 gives 0.
        decimalPlaces = 0;

        for(scale = valueScale; scale / (float)10 >= 1.0F; scale /= (float)10) {
            ++decimalPlaces;
        }

        // The range is clamped again afterwards because the scale length changed with the new
        // values.
        minValue = (int)(min * valueScale);
        maxValue = (int)(max * valueScale);
        valueStep = (int)(step * valueScale);
        clampScrollOffset();
    }

    /**
     * Takes a value measured from minValue in scaled units and returns the scrollOffset that puts
     * its tick under the view's center; with step 25, frameWidth 32 and a 400 pixel view, value 50
     * gives 64 minus 200, that is -136.
     */
    public final int valueToScrollOffset(int value) {
        int centerX = getMeasuredWidth() / 2;
        return value / valueStep * frameWidth - centerX;
    }

    @Override
    public final void computeScroll() {
        int thisFrameWidth = frameWidth;
        int thisCenterGapPx = centerGapPx;
        super.computeScroll();
        // While the scroller is still moving, its position becomes scrollOffset and the listener
        // gets the centered value, unscaled back to a float, only when it changes.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            // Adding half of centerGapPx before dividing rounds to the nearest tick when the gap
            // equals frameWidth, as the constructor sets it: with 32, a center at 47 gives 63 / 32
            // = tick 1, a center at 50 gives 66 / 32 = tick 2.
            int frameIndex = (scrollOffset + getMeasuredWidth() / 2 + thisCenterGapPx / 2) / thisFrameWidth;
            int visibleValue = frameIndex * valueStep;
            if (visibleValue != lastReportedValue) {
                lastReportedValue = visibleValue;
                if (this.visibleValueListener != null) {
                    Function2 listener = this.visibleValueListener;
                    listener.invoke(this, (minValue + visibleValue) / valueScale);
                }
            }

            // Requests another computeScroll on the next animation frame.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Once the scroller has stopped, a pending snap starts the same timed animation as
            // lifting the finger.
            if (snapPending) {
                snapPending = false;
                int centerX = scrollOffset + getMeasuredWidth() / 2;
                int currentFrameIndex = (centerX + thisCenterGapPx / 2) / thisFrameWidth;
                int targetScrollOffset = valueToScrollOffset(currentFrameIndex * valueStep);
                animStartOffset = scrollOffset;
                // animDelta is stored as start minus target so onDraw can subtract it in
                // proportion to progress.
                animDelta = animStartOffset - targetScrollOffset;
                animating = true;
                animStartTime = System.currentTimeMillis();
                invalidate();
            }
        }

    }



    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamping here uses the new measured width, which the offset limits depend on.
        clampScrollOffset();

        // Run the actions that were queued before the view had its size
        while(true) {
            ArrayList actions = pendingActions;
            // Actions run from the last added to the first, so the constructor's task runs after
            // any queued before the first layout; actions added later wait for the next layout
            // pass.
            if (!actions.isEmpty()) {
                actions = pendingActions;
                ((Function0) CollectionsKt.removeLast(actions)).invoke();
            } else {
                return;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int thisCenterGapPx = centerGapPx;
        int thisTextSizePx = textSizePx;
        int thisFrameWidth = frameWidth;
        Paint thisPaint = paint;
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The buffer is sized from the current width whenever it is too small, with four floats
        // per visible tick.
        if (lineVertices == null || lineVertices.length < (width / thisFrameWidth + 1) * 4) {
            lineVertices = new float[(width / thisFrameWidth + 1) * 4];
        }

        int totalFrames = getTotalFrames();
        canvas.drawColor(bgColor);
        thisPaint.setColor(lineColor);

        thisPaint.setStyle(Paint.Style.FILL);

        thisPaint.setTextSize((float)thisTextSizePx);

        thisPaint.setTextAlign(Paint.Align.CENTER);

        int vertexIndex = 0;
        int tickCount = 0;

        int value;
        // Each pixel column is mapped to its content pixel; a tick is drawn only where that pixel
        // lies within the scale and is a multiple of frameWidth.
        for(int px = 0; px < width; ++px) {
            float x = (float)px;
            value = scrollOffset + px;
            if (value >= 0 && value <= totalFrames && value % thisFrameWidth == 0) {
                lineVertices[vertexIndex] = x;
                lineVertices[vertexIndex + 1] = 0.0F;
                lineVertices[vertexIndex + 2] = x;
                // The tick line runs from the top edge down one eighth of the height.
                lineVertices[vertexIndex + 3] = (float)height / 8.0F;
                vertexIndex += 4;
                // The content pixel becomes a tick index and then a scaled value: at pixel 64 with
                // frameWidth 32, step 25 and minValue 50 this is 2 * 25 + 50 = 100.
                value = value / thisFrameWidth * valueStep + minValue;
                if (active) {
                    if (!fixedNumberColors) {
                        // The threshold is compared against the scaled integer, not the displayed
                        // number.
                        if (value <= 100) {
                            thisPaint.setColor(Color.GREEN);
                        } else {
                            // Fade from green to red above 100
                            float factor = (float)(value - 100) / 100.0F;
                            // For 150 the factor is 0.5, giving red and green of 127 each, packed
                            // below as opaque ARGB.
                            int red = (int)(factor * 255);
                            int green = (int)((1.0F - factor) * 255);
                            int blue = 0;
                            thisPaint.setColor(blue | 255 << 24 | green << 8 & 0xff00 | red << 16 & 0xff0000);
                        }
                    } else {
                        thisPaint.setColor(Color.GREEN);
                    }
                } else {
                    thisPaint.setColor(Color.DKGRAY);
                }

                String text;
                if (decimalPlaces == 0) {
                    text = String.valueOf(value);
                } else {
                    float fValue = (float)value / valueScale;
                    // English locale keeps a dot as the decimal separator whatever the device
                    // locale.
                    Locale locale = Locale.ENGLISH;
                    String pattern = ChainBuilder.surround(decimalPlaces, "%.", "f");
                    Object[] formatArgs = new Object[]{fValue};
                    text = String.format(locale, pattern, Arrays.copyOf(formatArgs, formatArgs.length));
                }

                // Placing the baseline a quarter of the text size below the middle roughly centers
                // the label vertically.
                float textY = (float)height / 2.0F + (float)thisTextSizePx / 4.0F;
                canvas.drawText(text, x, textY, thisPaint);

                ++tickCount;
            }
        }

        // Clear the vertices of ticks that are no longer visible
        for(int vertexCount = lineVertices.length / 4; tickCount < vertexCount; ++tickCount) {
            // Zeroed quadruples become zero-length lines, so entries left from a wider earlier
            // frame are not drawn.
            int offset = tickCount * 4;
            lineVertices[offset] = 0.0F;
            lineVertices[offset + 1] = 0.0F;
            lineVertices[offset + 2] = 0.0F;
            lineVertices[offset + 3] = 0.0F;
        }

        // Background color with its alpha replaced by 0xcc dims both sides, leaving a centerGapPx
        // wide window in the middle uncovered.
        int semiBg = 0xcc000000 | bgColor & 0xffffff;
        thisPaint.setColor(semiBg);

        thisPaint.setStyle(Paint.Style.FILL);

        float halfWidth = (float)width / 2.0F;
        canvas.drawRect(0.0F, 0.0F, halfWidth - (float)thisCenterGapPx / 2.0F, (float)height, paint);
        canvas.drawRect(halfWidth + (float)thisCenterGapPx / 2.0F, 0.0F, (float)width, (float)height, paint);
        // Tick lines are drawn after the side panels, at alpha 0x44, so they show across the
        // dimmed areas too.
        thisPaint.setColor(lineColor & 0xffffff | 0x44000000);

        canvas.drawLines(lineVertices, thisPaint);

        // Snap animation toward the nearest tick
        if (animating) {
            // Progress is wall-clock time over animDurationSec, capped at 1, where the offset
            // lands exactly on the target and animating stops; from 130 toward 96, delta 34,
            // halfway gives 113.
            float elapsed = (float)(System.currentTimeMillis() - animStartTime) / 1000.0F;
            float progressNew = elapsed / animDurationSec;
            float progress;
            if (progressNew >= 1.0F) {
                animating = false;
                progress = 1.0F;
            } else {
                progress = progressNew;
            }

            scrollOffset = (int)((float)animStartOffset - (float)animDelta * progress);
            // Invalidating from onDraw keeps frames coming until the animation ends.
            invalidate();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; when it does not consume it, action 1,
        // ACTION_UP, snaps to the nearest tick with the same rounding as computeScroll.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == 1) {
                int centerX = scrollOffset + getMeasuredWidth() / 2;
                int centerIndex = (centerX + centerGapPx / 2) / frameWidth;
                int targetValue = centerIndex * valueStep;
                int targetScrollOffset = this.valueToScrollOffset(targetValue);
                animStartOffset = scrollOffset;
                animDelta = animStartOffset - targetScrollOffset;
                animating = true;
                animStartTime = System.currentTimeMillis();
                invalidate();
            }

            // Every event is reported as handled, so the view keeps receiving the rest of the
            // gesture.
            return true;
        } else {
            return true;
        }
    }

    public final boolean getActive() {
        return active;
    }

    /**
     * Does not invalidate, so tick colors change only on the next redraw; setFixedNumberColors
     * behaves the same.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final int getBgColor() {
        return bgColor;
    }

    public final void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public final boolean getFixedNumberColors() {
        return fixedNumberColors;
    }

    public final void setFixedNumberColors(boolean fixed) {
        fixedNumberColors = fixed;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final Function2 getOnVisibleValueChanged() {
        return visibleValueListener;
    }

    /**
     * The listener receives this view and the centered value as a float.
     */
    public final void setOnVisibleValueChanged(Function2 listener) {
        visibleValueListener = listener;
    }

    public final Function0 getOnSlideStart() {
        return slideStartListener;
    }

    public final void setOnSlideStart(Function0 listener) {
        slideStartListener = listener;
    }

    /**
     * The value is not applied here; the queued action runs in the next onLayout.
     */
    public final void setCurrentValue(final float value) {
        pendingActions.add(new RulerFlingAction(value, this));
    }

    public RulerDecimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.scroller = new OverScroller(context);
        // Tick spacing, center gap and text size are converted from density-independent units to
        // pixels; frameWidth and centerGapPx come out equal, which the snap rounding relies on.
        this.frameWidth = (int)((float)32 * context.getResources().getDisplayMetrics().density);
        this.centerGapPx = (int)((float)32 * context.getResources().getDisplayMetrics().density);
        this.textSizePx = (int)((float)12 * context.getResources().getDisplayMetrics().density);
        this.gestureDetector = new GestureDetector(context, new EditorGestureListener(this, 2));
        this.pendingActions = new ArrayList();
        this.pendingActions.add(new ResultTask(this, 7));
    }
}
