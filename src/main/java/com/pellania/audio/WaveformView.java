/*
 * Draws an audio track's waveform as one vertical line per pixel column, with split segments shown
 * as filled gaps, a time grid with m:ss labels, trim and loop shading and a playhead. The heights
 * in mOriginalHeights are resampled for the current zoom level into mCurrentHeights, then scaled
 * to half the view height into integer pixel heights. Both derived arrays are built lazily when
 * null, so zoom changes drop them and the next draw or filter call rebuilds them. applyFilter and
 * updateHeightsInRange then edit the pixel heights in place, for fades and removed ranges.
 * toPixels maps positions to content pixels using totalLength and the zoom factor, and scrollX
 * shifts content x into view x. Touches go to a gesture detector and, on release, to the
 * SoundTrackLayout listener, which onDraw also drives on every draw.
 */
package com.pellania.audio;

import helpers.MathUtil;

import app.ui.AppUtilsKt;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.myviews.SoundTrackLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.editor.EditorGestureListener;
import app.audio.editor.SoundTrack;
import app.audio.editor.WaveformListener;

import app.media.AttrIds;
import app.media.MediaUtils;

import app.envelope.FadeSegment;
import app.envelope.FixedSegment;
import app.envelope.GroupSegment;
import app.envelope.Segment;

import app.soundtrack.coroutines.SoundTrackListener;
import app.soundtrack.coroutines.ProgressListener;

public final class WaveformView extends View {
    /**
     * Split segments in drawing order; each one takes horizontal space in the timeline but shows
     * no waveform, and their widths are summed into totalWidth.
     */
    public ArrayList<FixedSegment> splits;
    /**
     * colorTrimmed and colorSelection keep colorBase's RGB with alpha 0xaa and 0xee; they are
     * recomputed when colorBase is read from attributes, but assigning colorBase later does not
     * update them.
     */
    public int colorBase, colorTrimmed, colorSelection, colorMarkerDefault;
    public final int colorMuted;
    public final int colorMutedAlt;
    public int colorWaveform, colorActiveFill;
    public final Paint mTimeCodePaint;
    public final Paint paint;
    public int colorMarkerLine;
    public int colorBackground;
    public int colorPlayhead;
    /**
     * Horizontal scroll offset in content pixels; subtracting it from a content position gives the
     * view x.
     */
    public int scrollX;
    public final GestureDetector gestureDetector;
    /**
     * Reusable buffer for drawLines, four floats per column.
     */
    public float[] lines;
    /**
     * Number of waveform columns at the current zoom level; applyFilter shortens it when a
     * GroupSegment removes a range.
     */
    public int mLenByZoomLevel;
    /**
     * Pixel half-heights per column, built from mCurrentHeights by buildPixelHeights; null means
     * it is rebuilt on next use.
     */
    public int[] mHeightsAtThisZoomLevel;
    /**
     * Heights resampled from mOriginalHeights for the current zoom level.
     */
    public float[] mCurrentHeights;
    public float[] mOriginalHeights;
    /**
     * Starts at -1, which rebuildCurrentHeights handles in its default branch and recalcZoomParams
     * leaves untouched.
     */
    public int mZoomLevel;
    public int maxZoomLevel;
    /**
     * Scale from position over totalLength to pixels: 2, 1, 0.5, 0.25 or 0.125 for levels 0 to 4.
     */
    public float mZoomFactorByZoomLevel;
    /**
     * Columns per source height at level 1; with 4, level 0 gives 8, level 2 gives 2, level 3
     * gives 1 and level 4 keeps every second value.
     */
    public int zoomBaseFactor = 4;
    public float density;
    /**
     * totalWidth is the summed pixel width of all splits; markerWidth is the diameter of the
     * playhead handle in pixels.
     */
    public int totalLength, totalWidth, markerWidth;
    public boolean forcePlayback, showBorders, considerOverlappedTrimFilters;
    /**
     * playbackPos is in content pixels and starts at -1; sampleStep divides totalLength when
     * onDraw builds its time scale.
     */
    public int playbackPos, sampleStep;
    public WaveformListener listener;
    public float pixelScale;
    /**
     * Track index: 0 selects the muted fill colors, and it also picks the gain from
     * AmplitudeScale.
     */
    public int nReel;
    /**
     * Content x from which the selection color covers the rest of the view.
     */
    public int trimEnd;
    /**
     * Loop marker positions in content pixels, doubled or halved with each zoom step.
     */
    public int loopStart, loopEnd;

    public int getPlaybackPos() {
        return playbackPos;
    }

    public void setPlaybackPos(int playbackPos) {
        this.playbackPos = playbackPos;
    }

    /**
     * Reads colors from resources, then lets theme attributes from the layout override them;
     * density comes from the real display metrics only when the context is a MainActivity,
     * otherwise it stays 1.
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerWidth = 8;
        mZoomLevel = -1;
        density = 1f;
        if (context instanceof MainActivity) {
            Activity activity = (Activity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = AppUtilsKt.getDefaultDisplayCompat(activity);
            //noinspection deprecation
            defaultDisplay.getRealMetrics(metrics);
            density = metrics.density;
        }
        // Replaces the fixed 8 above with 8 dp converted to pixels.
        markerWidth = AppUtilsKt.dpToPxFloat(context, 8.0f);
        splits = new ArrayList<>();
        setFocusable(false);
        int textColor = MediaUtils.getCompatColor(context, 2131100582);
        colorActiveFill = MediaUtils.getCompatColor(context, 2131100578);
        colorMuted = MediaUtils.getCompatColor(context, 2131100579);
        colorMutedAlt = MediaUtils.getCompatColor(context, 2131100580);
        colorWaveform = MediaUtils.getCompatColor(context, 2131100573);
        colorBackground = MediaUtils.getCompatColor(context, 2131100581);
        colorMarkerLine = MediaUtils.getCompatColor(context, 2131100574);
        colorPlayhead = MediaUtils.getCompatColor(context, 2131100576);
        colorBase = MediaUtils.getCompatColor(context, 2131100575);
        // Keeps the RGB of colorBase and forces the alpha byte to 0xaa; for example 0xff336699
        // becomes 0xaa336699.
        colorTrimmed = (0xaa000000 | (colorBase & 0x00ffffff));
        colorSelection = (0xee000000 | (colorBase & 0x00ffffff));
        colorMarkerDefault = colorMarkerLine;

        if (attrs != null) {
            // The getColor indexes are positions in AttrIds.secondaryAttrs; each falls back to the
            // resource color read above when the attribute is not set.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.secondaryAttrs, 0, 0);
            try {
                colorWaveform = a.getColor(1, colorWaveform);
                colorActiveFill = a.getColor(7, colorActiveFill);
                colorBase = a.getColor(3, colorBase);
                colorMarkerLine = a.getColor(2, colorMarkerLine);
                colorPlayhead = a.getColor(4, colorPlayhead);
                textColor = a.getColor(8, textColor);
                colorBackground = a.getColor(6, colorBackground);
                // Derived colors are recomputed here so they follow a themed colorBase rather than
                // the resource one.
                colorTrimmed = (0xaa000000 | (colorBase & 0x00ffffff));
                colorSelection = (0xee000000 | (colorBase & 0x00ffffff));
                colorMarkerDefault = colorMarkerLine;
            } finally {
                // recycle in finally releases the TypedArray even if a lookup throws.
                a.recycle();
            }
        }

        paint = new Paint();
        mTimeCodePaint = new Paint();
        // 12 dp text; onDraw puts the label baseline at the same 12 * density, so labels sit
        // against the top edge.
        mTimeCodePaint.setTextSize(12 * density);
        @SuppressWarnings("ConstantConditions") Paint p = mTimeCodePaint;
        p.setAntiAlias(true);
        p.setColor(textColor);
        // Shadow with radius 2 px, offset 1 px right and 1 px down.
        p.setShadowLayer(
                2,
                1,
                1,
                MediaUtils.getCompatColor(context, 2131100583)
        );

        gestureDetector =
                new GestureDetector(
                        context,
                        new EditorGestureListener(this, 0)
                );
        mLenByZoomLevel = 0;
        mHeightsAtThisZoomLevel = null;
        mCurrentHeights = null;

        scrollX = 0;
        // -1 puts the playhead left of the view until a position is set.
        playbackPos = -1;

        loopStart = loopEnd = 0;
    }

    /**
     * Moves one level at a time so loop markers are rescaled once per level: doubled when zooming
     * in, halved with integer truncation when zooming out. Each step drops cached heights so they
     * are rebuilt at the new length. If the target lies below 0 or at or above maxZoomLevel, the
     * guard stops the level at the nearest allowed value.
     */
    public void setZoomLevel(int zoomLevel) {
        while (mZoomLevel > zoomLevel) {
            if (mZoomLevel > 0) {
                mZoomLevel--;
                recalcZoomParams();
                loopStart *= 2;
                loopEnd *= 2;

                mHeightsAtThisZoomLevel = null;
                mCurrentHeights = null;
                recomputeTotalWidth();
                invalidate();
            } else {
                break;
            }
        }
        while (mZoomLevel < zoomLevel) {
            if (mZoomLevel < maxZoomLevel - 1) {
                mZoomLevel++;
                recalcZoomParams();
                loopStart /= 2;
                loopEnd /= 2;

                mHeightsAtThisZoomLevel = null;
                mCurrentHeights = null;
                recomputeTotalWidth();
                invalidate();
            } else {
                break;
            }
        }
    }

    /**
     * Resamples mOriginalHeights for the given level and sets the zoomed length and factor to the
     * same values as recalcZoomParams. Expanding levels interpolate linearly: within each block of
     * h0 columns, k runs from 0 to 1, so a block's last column equals the next source value, and
     * the final block is flat because the neighbour index is clamped to len - 1. Example at level
     * 0 with sources 0.2 and 0.6: column 3 gives k = 3/7 ≈ 0.43 and 0.2·0.57 + 0.6·0.43 ≈ 0.37.
     * mOriginalHeights must be non-null.
     */
    public void rebuildCurrentHeights(int zoomLevel) {
        mZoomLevel = zoomLevel;

        int len = mOriginalHeights.length;
        int levelInc;
        //@formatter:off
        switch (mZoomLevel) {
            case 0:
                levelInc = zoomBaseFactor * 2;
                mLenByZoomLevel = len * levelInc;
                mZoomFactorByZoomLevel = 2f;
                mCurrentHeights = new float[mLenByZoomLevel];
                {
                    int h0 = levelInc;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        int src_i = i / h0;
                        int src_i2 = src_i + 1;
                        if (src_i2 > len - 1) {
                            src_i2 = len - 1;
                        }
                        float k = (i - src_i * h0) / (float)(h0 - 1);
                        float y0 = (1 - k) * mOriginalHeights[src_i];
                        float y2 = k * mOriginalHeights[src_i2];
                        mCurrentHeights[i] = y0 + y2;
                    }
                }
                break;
            case 1:
                levelInc = zoomBaseFactor ;
                mLenByZoomLevel = len * levelInc;
                mCurrentHeights = new float[mLenByZoomLevel];
                mZoomFactorByZoomLevel = 1f;
                {
                    int h0 = levelInc;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        int src_i = i / h0;
                        int src_i2 = src_i + 1;
                        if (src_i2 > len - 1) {
                            src_i2 = len - 1;
                        }
                        float k = (i - src_i * h0) / (float)(h0 - 1);

                        float y0 = (1 - k) * mOriginalHeights[src_i];
                        float y2 = k * mOriginalHeights[src_i2];
                        mCurrentHeights[i] = y0 + y2;
                    }
                }
                break;
            case 2:
                // With zoomBaseFactor 4, h0 is 2 and k is 0 or 1, so columns alternate between the
                // source value and its right neighbour.
                levelInc = zoomBaseFactor / 2;
                mLenByZoomLevel = len * zoomBaseFactor / 2;
                mZoomFactorByZoomLevel = 0.5f;
                mCurrentHeights = new float[mLenByZoomLevel];
                if (levelInc > 1) {
                    int h0 = levelInc;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        int src_i = i / h0;
                        int src_i2 = src_i + 1;
                        if (src_i2 > len - 1) {
                            src_i2 = len - 1;
                        }
                        float k = (i - src_i * h0) / (float)(h0 - 1);

                        float y0 = (1 - k) * mOriginalHeights[src_i];
                        float y2 = k * mOriginalHeights[src_i2];
                        mCurrentHeights[i] = y0 + y2;
                    }
                } else {
                    // Reached only when zoomBaseFactor / 2 is at most 1; each column then takes
                    // the source value at i / f.
                    float f = zoomBaseFactor / 2.0f;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        mCurrentHeights[i] = 1 * mOriginalHeights[(int) (i / f)];
                    }
                }
                break;
            case 3:
                levelInc = zoomBaseFactor / 4;
                mLenByZoomLevel = len * zoomBaseFactor / 4;
                mZoomFactorByZoomLevel = 0.25f;
                mCurrentHeights = new float[mLenByZoomLevel];
                if (levelInc > 1) {
                    int h0 = levelInc;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        int src_i = i / h0;
                        int src_i2 = src_i + 1;
                        if (src_i2 > len - 1) {
                            src_i2 = len - 1;
                        }
                        float k = (i - src_i * h0) / (float)(h0 - 1);

                        float y0 = (1 - k) * mOriginalHeights[src_i];
                        float y2 = k * mOriginalHeights[src_i2];
                        mCurrentHeights[i] = y0 + y2;
                    }
                } else {
                    // With zoomBaseFactor 4, levelInc is 1 here, so f is 1 and each value is
                    // copied unchanged.
                    float f = zoomBaseFactor / 4.0f;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        mCurrentHeights[i] = 1 * mOriginalHeights[(int) (i / f)];
                    }
                }
                break;
            // Handles level 4 and also any level outside 0 to 3, including the initial -1.
            default:
                levelInc = zoomBaseFactor / 8;
                mLenByZoomLevel = len * zoomBaseFactor / 8;
                mZoomFactorByZoomLevel = 0.125f;
                mCurrentHeights = new float[mLenByZoomLevel];
                if (levelInc > 1) {
                    int h0 = levelInc;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        int src_i = i / h0;
                        int src_i2 = src_i + 1;
                        if (src_i2 > len - 1) {
                            src_i2 = len - 1;
                        }
                        float k = (i - src_i * h0) / (float)(h0 - 1);

                        float y0 = (1 - k) * mOriginalHeights[src_i];
                        float y2 = k * mOriginalHeights[src_i2];
                        mCurrentHeights[i] = y0 + y2;
                    }
                } else {
                    // With zoomBaseFactor 4, levelInc is 0 and f is 0.5, so column i takes source
                    // 2i: sources 0..9 give 5 columns from indices 0, 2, 4, 6 and 8.
                    float f = zoomBaseFactor / 8.0f;
                    for (int i: MathUtil.toProgression(MathUtil.rangeUntil(0, mLenByZoomLevel))) {
                        mCurrentHeights[i] = 1 * mOriginalHeights[(int)(i / f)];
                    }
                }
                break;
        }
        //@formatter:on
    }

    /**
     * Converts mCurrentHeights into pixel half-heights, first rebuilding the resampled array if a
     * zoom change dropped it. It does nothing while mOriginalHeights is null, and it leaves
     * mHeightsAtThisZoomLevel null when the zoomed length is 0.
     */
    public void buildPixelHeights(int viewHeight) {
        if (mOriginalHeights == null) {
            return;
        }
        if (mCurrentHeights == null) {
            rebuildCurrentHeights(mZoomLevel);
        }
        if (mCurrentHeights != null) {
            if (mLenByZoomLevel > 0) {
                // 10 px margin: with a 200 px view, halfHeight is 90, so a value of 0.5 becomes 45
                // px on each side of the center.
                int halfHeight = (viewHeight / 2) - 10;
                mHeightsAtThisZoomLevel = new int[mLenByZoomLevel];
                for (int i = 0; i < mLenByZoomLevel; i++) {
                    mHeightsAtThisZoomLevel[i] =
                            (int) (mCurrentHeights[i] * halfHeight);
                }
            }
        }
    }

    /**
     * Sets only the zoomed length and factor, from the same table as rebuildCurrentHeights,
     * without allocating; levels other than 0 to 4 leave both unchanged. setZoomLevel relies on it
     * so recomputeTotalWidth and toPixels see the new factor before the arrays are rebuilt.
     */
    public void recalcZoomParams() {
        int len = mOriginalHeights.length;
        switch (mZoomLevel) {
            case 0:
                mLenByZoomLevel = len * (zoomBaseFactor * 2);
                mZoomFactorByZoomLevel = 2f;
                break;
            case 1:
                mLenByZoomLevel = len * zoomBaseFactor;
                mZoomFactorByZoomLevel = 1f;
                break;
            case 2:
                mLenByZoomLevel = len * zoomBaseFactor / 2;
                mZoomFactorByZoomLevel = 0.5f;
                break;
            case 3:
                mLenByZoomLevel = len * zoomBaseFactor / 4;
                mZoomFactorByZoomLevel = 0.25f;
                break;
            case 4:
                mLenByZoomLevel = len * zoomBaseFactor / 8;
                mZoomFactorByZoomLevel = 0.125f;
                break;
        }
    }

    /**
     * Draws the playhead at playbackPos converted to view x, optionally with a round handle of
     * markerWidth at mid-height. It leaves the shared paint's width and cap changed, so later
     * drawing in onDraw sets its own stroke width.
     */
    public void drawPlayhead(Canvas canvas, boolean withHandler) {
        int height = getMeasuredHeight();
        int localPlaybackPos = playbackPos - scrollX;
        @SuppressWarnings("ConstantConditions") Paint p = paint;
        p.setStrokeWidth(1f);
        p.setColor(colorPlayhead);
        canvas.drawLine(localPlaybackPos, 0, localPlaybackPos, height, p);
        if (withHandler) {
            //handlebar
            p.setStrokeWidth(markerWidth);
            p.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPoint(localPlaybackPos, height / 2f, p);
        }
    }

    /**
     * Sums innerLength over all splits first and converts once, so the truncation in toPixels
     * applies to the total rather than to each split.
     */
    public void recomputeTotalWidth() {
        totalWidth = 0;
        for (FixedSegment split : splits) {
            int splitLen = split.innerLength();
            totalWidth += splitLen;
        }
        totalWidth = toPixels(totalWidth);
    }

    /**
     * Paint order matters: background, then split fills and grid during the column walk, then all
     * waveform lines, right padding, selection, playhead, and loop shading on top. It ends by
     * driving the listener even when nothing could be drawn.
     */
    @Override public void onDraw(Canvas canvas) {
        Paint timeCodePaint = mTimeCodePaint;
        int baseFilterColor = colorBase;
        Paint paintL = paint;
        draw:
        {
            // Without heights, fills with colorBase and, if forcePlayback is set, draws a playhead
            // without handle; break draw skips to the listener updates.
            if (mHeightsAtThisZoomLevel == null) {
                buildPixelHeights(getMeasuredHeight());
                if (mHeightsAtThisZoomLevel == null) {
                    canvas.drawColor(baseFilterColor);
                    if (forcePlayback) {
                        drawPlayhead(canvas, false);
                    }
                    break draw;
                }
            }

            if (lines == null || lines.length < getMeasuredWidth() * 4) {
                // Four floats per column (x0, y0, x1, y1), one vertical line per pixel, drawn in a
                // single drawLines call. The array is sized from the width and is reallocated
                // when the view becomes wider.
                lines = new float[getMeasuredWidth() * 4];
            }

            canvas.drawColor(colorBackground);

            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int startOffset = scrollX;
            int center = measuredHeight / 2;
            // Content spans the waveform columns plus the split widths; endX is the last view
            // column with content, clamped to the view width.
            int endX = mLenByZoomLevel + totalWidth - startOffset;
            if (endX > measuredWidth) {
                endX = measuredWidth;
            }

            float f2 = mZoomFactorByZoomLevel;

            // Draw waveform
            float zoomedPixelsPerSec = (totalLength / (sampleStep * f2));
            // zoomedPixelsPerSec is used as the seconds that one column advances: secAtX starts at
            // scrollX times it and grows by it per column. Example: totalLength 4, sampleStep 100
            // and factor 1 give 0.04. Above 0.02 per column, grid lines are kept only at multiples
            // of 5 s.
            boolean goodZoom5 = zoomedPixelsPerSec > 0.02f;

            // Label spacing in pixels is stepSec / zoomedPixelsPerSec. At 0.04, 1/0.04 = 25 < 50
            // gives 5, and 125 px passes the later tests, so labels fall every 5 s. At 0.2, 25 px
            // gives 15 and 75 px keeps 15. At 0.3, 15 s is 50 px, which is under 60, so it ends at
            // 10.
            float stepSec = 1.0f;
            {
                float f3 = 1;
                if (f3 / zoomedPixelsPerSec < 50)
                    stepSec = 5.0f;
                if (stepSec / zoomedPixelsPerSec < 50)
                    stepSec = 15.0f;
                if (stepSec / zoomedPixelsPerSec < 60)
                    stepSec = 10.0f;
            }

            // secsPos and labelPos hold the whole second and label index at the left edge, so the
            // first change triggers a grid line or a label.
            float secAtX = startOffset * zoomedPixelsPerSec;
            int secsPos = (int) secAtX;
            int labelPos = (int) (secAtX / stepSec);
            ArrayList<FixedSegment> arrayList = splits;
            int size = arrayList.size();

            int bgColor = VideoEditorViewModel.bgColor;
            // Gain for this reel scales every column height in the loop below.
            float amplitudeScale = AmplitudeScale.trackGain(nReel);

            // Walk state: accumSplitLen is the pixel width of the splits already passed, and it is
            // subtracted from a content position to get a waveform column. currSplitStart and
            // currSplitEnd bound the split being filled, nextSplitStart is where the next one
            // begins, and MAX_VALUE marks none.
            int accumSplitLen = 0;
            int currSplitIdx = 0;
            int currSplitStart = Integer.MAX_VALUE;
            int currSplitEnd = Integer.MAX_VALUE;
            int nextSplitStart = Integer.MAX_VALUE;
            // Find the first split that is not entirely left of the visible area
            while (true) {
                // No split reaches the visible area, so all bounds stay at MAX_VALUE and every
                // column is read as waveform.
                if (currSplitIdx >= size) {
                    currSplitStart = currSplitEnd = nextSplitStart = Integer.MAX_VALUE;
                    currSplitIdx = 0;
                    break;
                }
                FixedSegment iSplit = splits.get(currSplitIdx);
                currSplitStart = accumSplitLen + toPixels(iSplit.start);
                currSplitEnd = accumSplitLen + toPixels(iSplit.end);
                int currSplitLen = toPixels(iSplit.end - iSplit.start);
                if (startOffset >= currSplitEnd) {
                    // split ends before the visible area
                    accumSplitLen += currSplitLen;
                    currSplitIdx++;
                    continue;
                }
                // The left edge falls inside this split: fill it now and count its width, so the
                // columns after it index past it.
                if (startOffset >= currSplitStart) {
                    accumSplitLen += currSplitLen;
                    paintL.setColor(baseFilterColor);
                    canvas.drawRect(currSplitStart - scrollX, 0, currSplitEnd - scrollX - 1, measuredHeight, paintL);
                    if (currSplitIdx + 1 < size) {
                        nextSplitStart = accumSplitLen + toPixels(splits.get(currSplitIdx + 1).start);
                    } else {
                        nextSplitStart = Integer.MAX_VALUE;
                    }
                } else {
                    // the split starts inside the visible area; it is entered while drawing
                    nextSplitStart = accumSplitLen + toPixels(splits.get(currSplitIdx).start);
                    // Decremented so that the increment when x reaches nextSplitStart selects this
                    // same split; the MAX_VALUE bounds keep the first branch from matching before
                    // then.
                    currSplitIdx--;
                    currSplitStart = currSplitEnd = Integer.MAX_VALUE;
                }
                break;
            }

            // One column per view pixel, with pos as the content x. Columns inside a split get
            // height 0, the others read mHeightsAtThisZoomLevel at pos - accumSplitLen, and
            // columns beyond the data also get 0.
            for (int x = 0; x < endX; x++) {
                float xi = x;
                int pos = x + startOffset;
                int h;
                if (pos >= currSplitStart && pos < currSplitEnd) {
                    h = 0;
                } else if (pos < nextSplitStart) {
                    h = 0;
                    // Example: with one 30 px split already passed, content x 130 reads column
                    // 100.
                    int sampleIndex = pos - accumSplitLen;
                    if (sampleIndex >= 0 && sampleIndex < mLenByZoomLevel) {
                        h = mHeightsAtThisZoomLevel[sampleIndex];
                    }
                } else {
                    // entering the next split: fill its area
                    currSplitIdx++;
                    FixedSegment cs = splits.get(currSplitIdx);
                    currSplitStart = accumSplitLen + toPixels(cs.start);
                    currSplitEnd = accumSplitLen + toPixels(cs.end);

                    paintL.setColor(baseFilterColor);
                    canvas.drawRect(currSplitStart - scrollX, 0, currSplitEnd - scrollX - 1, measuredHeight, paintL);
                    accumSplitLen += toPixels(cs.innerLength());
                    h = 0;
                    if (currSplitIdx + 1 < size) {
                        nextSplitStart = accumSplitLen + toPixels(splits.get(currSplitIdx + 1).start);
                    } else {
                        nextSplitStart = Integer.MAX_VALUE;
                    }
                }

                // The line runs from center - deltaY to center + 1 + deltaY, so a zero height
                // still marks the center; with h 45, gain 1 and center 100 it spans 55 to 146.
                int deltaY = (int) (h * amplitudeScale);
                int i19 = x * 4;
                lines[i19] = xi;
                lines[i19 + 1] = center - deltaY;
                lines[i19 + 2] = xi;
                lines[i19 + 3] = (center + 1) + deltaY;

                // colorWaveform is only for the grid lines drawn right away; the waveform is drawn
                // after the loop in its own color, so it lies above the grid.
                paintL.setColor(colorWaveform);
                paintL.setStrokeWidth(1f);
                secAtX += zoomedPixelsPerSec;
                int secInt = (int) secAtX;
                // A grid line is drawn at each column where the whole second changes.
                if (secInt != secsPos) {
                    // Grid
                    if (!goodZoom5 || secInt % 5 == 0) {
                        canvas.drawLine(xi, 0, xi, measuredHeight, paintL);
                    }
                    secsPos = secInt;
                }

                // A label appears where secAtX / stepSec crosses an integer, centered on the
                // column; 75 s gives "1:15" and 65 s gives "1:05".
                int z = (int) (secAtX / stepSec);
                if (z != labelPos) {
                    String min = "" + (secInt / 60);
                    int secOfMin = secInt % 60;
                    String sec = "" + secOfMin;
                    if (secOfMin < 10) {
                        sec = "0" + sec;
                    }
                    String timeStr = min + ":" + sec;
                    float textX = xi - timeCodePaint.measureText(timeStr) * 0.5f;
                    canvas.drawText(timeStr, textX, 12 * density, timeCodePaint);
                    labelPos = z;
                }
            }

            // Reel 0 uses colorMuted when the audio belongs to the video, else colorMutedAlt;
            // other reels use colorActiveFill.
            int origColor = nReel == 0
                    ? (VideoEditorViewModel.audioBelongsToVideo ? colorMuted : colorMutedAlt)
                    : colorActiveFill;
            paintL.setColor(origColor);
            // Antialiasing off keeps each 1 px column sharp; all columns go out in a single
            // drawLines call.
            paintL.setAntiAlias(false);
            float[] line2 = lines;
            canvas.drawLines(line2, paintL);

            // Columns right of the content are filled with colorBase.
            int xF = endX;
            int xT = measuredWidth;
            if (xF < xT) {
                paintL.setColor(baseFilterColor);
                canvas.drawRect(
                        xF,
                        0,
                        xT,
                        measuredHeight,
                        paintL);
            }
            // Everything from trimEnd to the right edge gets colorSelection.
            paintL.setColor(colorSelection);
            float b = trimEnd - scrollX;
            canvas.drawRect(
                    b,
                    0,
                    measuredWidth,
                    measuredHeight,
                    paintL
            );
            // Draw playback position
            drawPlayhead(canvas, true);
            // Shades outside the loop range up to trimEnd with colorTrimmed. The start marker
            // leaves 30 px free at the bottom and the end marker 30 px at the top, and the 0.5
            // offset centers each 1 px line on a pixel.
            if (showBorders) {
                paintL.setColor(colorTrimmed);
                canvas.drawRect(0, 0, loopStart - scrollX, measuredHeight, paintL);
                canvas.drawRect(loopEnd - scrollX, 0, trimEnd - scrollX, measuredHeight, paintL);
                paintL.setColor(colorMarkerLine);
                paintL.setStrokeWidth(1);
                canvas.drawLine(loopStart - scrollX + 0.5f, 0, loopStart - scrollX + 0.5f, measuredHeight - 30, paintL);
                canvas.drawLine(loopEnd - scrollX + 0.5f, 30, loopEnd - scrollX + 0.5f, measuredHeight, paintL);
            }
        }
        // Any non-null listener must be a SoundTrackLayout, or the cast throws. Each draw advances
        // playback while the track plays, follows playback during a scroll animation unless
        // clampScroll is set, and steps a running fling.
        WaveformListener l = listener;
        if (l != null) {
            SoundTrackLayout container = (SoundTrackLayout) l;
            SoundTrack st = container.getSoundTrack();
            if (st != null) {
                if (st.playing) {
                    container.updatePlayback();
                } else if (container.scrollAnimating) {
                    if (!SoundTrackLayout.clampScroll) {
                        container.scrollToPlayback(st.trailer);
                        container.updatePlayback();
                    }
                }
                if (container.scrolling) {
                    container.updateFling();
                }
            }
        }
    }

    /**
     * Applies a segment's effect to the pixel heights of its range at the current zoom. The range
     * is position / totalLength times the zoom factor, clamped to [0, mLenByZoomLevel]. A
     * GroupSegment uses its raw start and the others their trimmed start; the end is end + tag
     * when considerOverlappedTrimFilters is set, else the trimmed end. The heights are built first
     * if needed.
     */
    public void applyFilter(Segment filter) {
        if (mHeightsAtThisZoomLevel == null) {
            buildPixelHeights(getMeasuredHeight());
        }
        float f2 = mZoomFactorByZoomLevel;
        float startPos;
        if (filter instanceof GroupSegment) {
            startPos = filter.start;
        } else {
            startPos = filter.trimmedStart();
        }
        float total = totalLength * 1.0f;
        float f3 = startPos / total;
        int startX = (int) (f3 * f2);

        float f4;
        if (considerOverlappedTrimFilters) {
            f4 = filter.end + filter.tag;
        } else {
            f4 = filter.trimmedEnd();
        }
        float f5 = f4 / total;
        int endX = (int) (f5 * f2);
        int len = mLenByZoomLevel;
        if (endX > len)
            endX = len;
        else if (endX < 0)
            endX = 0;

        if (startX > len)
            startX = len;
        else if (startX < 0)
            startX = 0;

        // A GroupSegment removes its range: with length 10 and range 3 to 6, indices 0-2 and 6-9
        // are kept as 7 entries. They are copied over the front of the existing arrays, which keep
        // their length, and mLenByZoomLevel drops by 3 so reads stop before the remaining tail.
        // Both arrays are compacted together so they stay aligned.
        if (filter instanceof GroupSegment) {
            int[] oldH = mHeightsAtThisZoomLevel;
            float[] oldP = mCurrentHeights;

            //new values
            int removed = endX - startX;
            int cut = removed < 0 ? 0 : removed;
            int newLen = oldH.length - cut;
            int[] newH = new int[newLen < 0 ? 0 : newLen];
            float[] newP = new float[newLen];

            for (int i = 0, j = 0, e = oldH.length; i < e; i++) {
                if (i < startX || i >= endX) {
                    newH[j] = oldH[i];
                    newP[j] = oldP[i];
                    j++;
                }
            }

            System.arraycopy(newH, 0, oldH, 0, newH.length);
            System.arraycopy(newP, 0, oldP, 0, newP.length);
            mLenByZoomLevel -= removed;
        } else {
            if (filter instanceof FadeSegment) {
                // srcPixelDen is position units per column, so dividing a fade length by it gives
                // columns: total 400 at factor 2 gives 200, and a fade of 2000 becomes 10 columns.
                int srcPixelDen = (int) (total / mZoomFactorByZoomLevel);
                FadeSegment f = (FadeSegment) filter;
                int[] oldH = mHeightsAtThisZoomLevel;
                int len1 = endX - startX;

                float den = srcPixelDen * 1.0f;
                int inLen = (int) (f.fadeInLength / den);
                int outLen = (int) (f.fadeOutLength / den);
                // If both fades do not fit, each gets half the range; a range of 10 with fades of
                // 8 and 6 becomes 5 and 5.
                if (inLen + outLen > len1) {
                    outLen = inLen = len1 / 2;
                }
                float x1 = f.gainLeft;
                float x2 = f.gainRight;

                for (int i = startX; i < startX + inLen; i++) {
                    float k = (i - startX) / (inLen * 1.f);

                    k = k < 0 ? 0 : k > 1 ? 1 : k;
                    // Smoothstep 3k² - 2k³ eases the gain from gainLeft to gainRight, and *= on an
                    // int truncates; height 45 at k 0.5 with gains 0 and 1 becomes 22.
                    float t = (3 - 2 * k) * k * k;
                    float c = x1 + t * (x2 - x1);
                    oldH[i] *= c;
                }

                int ii = startX + len1 - outLen;
                for (int i = startX + inLen; i < ii; i++) {
                    // constant gain between the fades
                    oldH[i] *= f.gainRight;
                }

                // The fade-out mirrors the fade-in, going from gainRight back to gainLeft over the
                // last outLen columns.
                for (int i = ii; i < endX; i++) {
                    float k = (i - ii) / (outLen * 1.f);

                    k = k < 0 ? 0 : k > 1 ? 1 : k;
                    float t = (3 - 2 * k) * k * k;
                    float c = x2 + t * (x1 - x2);
                    oldH[i] *= c;
                }
            } else {
                int[] oldH = mHeightsAtThisZoomLevel;
                // Other segments change the range through their own apply method; only pixel
                // heights change here, so rebuilding them from mCurrentHeights restores the
                // unscaled values.
                filter.apply(startX, endX, oldH);
            }
        }
    }

    /**
     * Recomputes the pixel heights of one segment's trimmed range from mCurrentHeights, discarding
     * scaling that applyFilter applied there earlier. It returns early when the arrays cannot be
     * built, and it ignores FixedSegment, which onDraw draws as a split. The half-height must
     * match buildPixelHeights, so both subtract the same 10 px margin.
     */
    public void updateHeightsInRange(Segment filter) {
        if (mHeightsAtThisZoomLevel == null) {
            buildPixelHeights(getMeasuredHeight());
            if (mHeightsAtThisZoomLevel == null
                    || mCurrentHeights == null) {
                return;
            }
        }
        if (filter instanceof FixedSegment) {
            return;
        }

        float f2 = mZoomFactorByZoomLevel;
        float total = totalLength * 1.0f;
        float f3 = filter.trimmedStart() / total;
        int startX = (int) (f3 * f2);
        float f4 = filter.trimmedEnd() / total;
        int endX = (int) (f4 * f2);
        int len = mLenByZoomLevel;
        if (endX > len)
            endX = len;
        else if (endX < 0)
            endX = 0;

        if (startX > len)
            startX = len;
        else if (startX < 0)
            startX = 0;

        int viewHeight = getMeasuredHeight();
        int h = (viewHeight / 2) - 10;

        for (int i = startX; i < endX; i++) {
            mHeightsAtThisZoomLevel[i] =
                    (int) (mCurrentHeights[i] * h);
        }
    }

    /**
     * The gesture detector gets each event first; only a release it did not consume runs the
     * release handling. It returns true in every case, so this view receives the rest of each
     * gesture even without a listener.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            @SuppressWarnings("ConstantConditions") GestureDetector gd = gestureDetector;
            if (gd.onTouchEvent(event)) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                @SuppressWarnings("ConstantConditions") WaveformListener wl = listener;
                event.getX();
                SoundTrackLayout container = (SoundTrackLayout) wl;
                if (container.getSoundTrack() != null) {
                    // A release on the playhead handle cancels through playbackListener; otherwise
                    // a release outside a scroll ends an edit. In both cases drag-finished and the
                    // auto-scroll check follow.
                    if (container.getTouchingPlaybackBall()) {
                        ProgressListener p = container.playbackListener;
                        p.onCancelled();
                    } else if (!container.scrolling) {
                        SoundTrackListener events = container.commonEventsListener;
                        if (events != null) {
                            events.onEditFinished();
                        }
                    }
                    SoundTrackListener events = container.commonEventsListener;
                    if (events != null) {
                        events.onDragFinished();
                    }
                    container.checkAutoScroll();
                }
            }
        }
        return true;
    }

    public ArrayList<FixedSegment> getSplits() {
        return splits;
    }

    /**
     * Keeps only FixedSegment entries, in input order, which is the order onDraw walks them; other
     * segments are dropped. It then recomputes totalWidth.
     */
    public void updateSplits(ArrayList<Segment> sortedFilters) {
        splits.clear();
        Iterator<Segment> iterator = sortedFilters.iterator();
        while (iterator.hasNext()) {
            Segment filter = iterator.next();
            if (filter instanceof FixedSegment) {
                splits.add((FixedSegment)filter);
            }
        }
        recomputeTotalWidth();
    }

    /**
     * Maps a position to content pixels as s × zoom factor / totalLength, truncated; s 1000 at
     * factor 0.5 with totalLength 4 gives 125. With totalLength 0, a positive s gives
     * Integer.MAX_VALUE and s 0 gives 0, by Java's float-to-int rules.
     */
    public int toPixels(int s) {
        float scaled = s * mZoomFactorByZoomLevel;
        float total = totalLength * 1.0f;
        return (int) (scaled / total);
    }

    public int getMZoomLevel() {
        return mZoomLevel;
    }

    /**
     * Sets the level only; unlike setZoomLevel it does not update the factor or the loop markers
     * and does not drop cached heights.
     */
    public void setMZoomLevel(int n) {
        mZoomLevel = n;
    }

    public int[] getMHeightsAtThisZoomLevel() {
        return mHeightsAtThisZoomLevel;
    }

    public void setMHeightsAtThisZoomLevel(int[] i) {
        mHeightsAtThisZoomLevel = i;
    }

    public int getNReel() {
        return nReel;
    }

    public void setNReel(int i) {
        nReel = i;
    }

    public int getMLenByZoomLevel() {
        return mLenByZoomLevel;
    }

    public void setMLenByZoomLevel(int i) {
        mLenByZoomLevel = i;
    }

    public int getColorMarkerLine() {
        return colorMarkerLine;
    }

    /**
     * Replaces the list without recomputing totalWidth, so recomputeTotalWidth should be called
     * afterwards.
     */
    public void setSplits(ArrayList<FixedSegment> arrayList) {
        splits = arrayList;
    }

    public float[] getLines() {
        return lines;
    }

    public float[] getMCurrentHeights() {
        return mCurrentHeights;
    }

    public void setMCurrentHeights(float[] fArr) {
        mCurrentHeights = fArr;
    }

    public float[] getMOriginalHeights() {
        return mOriginalHeights;
    }

    /**
     * Derived arrays are not cleared here; they are rebuilt from the new heights only once
     * mCurrentHeights and mHeightsAtThisZoomLevel are null.
     */
    public void setMOriginalHeights(float[] fArr) {
        mOriginalHeights = fArr;
    }

    public float getMZoomFactorByZoomLevel() {
        return mZoomFactorByZoomLevel;
    }

    public void setMZoomFactorByZoomLevel(float f) {
        mZoomFactorByZoomLevel = f;
    }

    public boolean getForcePlayback() {
        return forcePlayback;
    }

    public void setForcePlayback(boolean z) {
        forcePlayback = z;
    }

    public boolean getShowBorders() {
        return showBorders;
    }

    public void setShowBorders(boolean z) {
        showBorders = z;
    }

    public boolean getConsiderOverlappedTrimFilters() {
        return considerOverlappedTrimFilters;
    }

    public void setConsiderOverlappedTrimFilters(boolean z) {
        considerOverlappedTrimFilters = z;
    }

    /**
     * Same effect as setPlaybackPos.
     */
    public void setPlayback(int i) {
        playbackPos = i;
    }

    public void setColorMarkerLine(int i) {
        colorMarkerLine = i;
    }

    public void setListener(WaveformListener waveformListener) {
        listener = waveformListener;
    }

    public void setLines(float[] fArr) {
        lines = fArr;
    }
}
