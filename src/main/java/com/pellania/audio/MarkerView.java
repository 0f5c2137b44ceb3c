/*
 * Draws a selection handle and turns horizontal drags on it into a new left or right edge of the
 * owning layout's selection, held in the track's leftPadding or rightPadding in pixels.
 * ACTION_DOWN records where the finger and the edge were. Each ACTION_MOVE recomputes the edge
 * from those saved values rather than adding up deltas, clamps it, and then has the layout reapply
 * the filter, refresh splits, playback and marker positions. ACTION_UP or ACTION_CANCEL reports
 * the edit as finished.
 */
package com.pellania.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pellania.changebgofvideo.R;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.SoundTrack;
import app.envelope.FixedSegment;
import app.soundtrack.coroutines.SoundTrackListener;
import sound.MarkerListener;

/**
 * One of the two handles that mark the start and end of a track's selection: a line down the
 * track with a round grip at its foot. The owning layout places it by its left margin, centred on
 * the marked position, so it needs the handle's width. Dragging a handle moves its end of the
 * selection, within the bounds the layout worked out for the selected filter, and the filter with
 * it; a split opens into a gap as wide as the handles are apart.
 */
public class MarkerView extends ImageView {
    /**
     * Grip radius in dp; the handle is twice this wide.
     */
    private static final float GRIP_DP = 12f;

    /**
     * Must be the SoundTrackLayout that owns the handle, because onTouchEvent casts it. Without
     * one, touches fall back to ImageView's handling.
     */
    public MarkerListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: 12 dp times density, so 36 px at density 3, which makes a 72 px wide handle.
     */
    private final float gripRadius;
    /** The finger's screen x when the drag began, and the marked position, in pixels, then. */
    private float touchStartX;
    private int savedPosition;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint.setColor(ContextCompat.getColor(context, R.color.waveform_marker_line));
        // The line is one dp thick; the circle is filled, which is Paint's default style.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gripRadius = GRIP_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setListener(MarkerListener markerListener) {
        this.listener = markerListener;
    }

    /**
     * The width given in the layout params; for a wrap_content or match_parent handle, the width
     * it was laid out with.
     */
    public int getParamWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a fixed width passes this
        // test; a zero width also falls through.
        if (params != null && params.width > 0) {
            return params.width;
        }
        // getWidth is zero until the handle has been laid out.
        return getWidth();
    }

    /** As wide as the grip, as tall as the track allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounded up so the grip never clips: a 31.5 px radius at density 2.625 gives 63 px.
        int gripWidth = (int) Math.ceil(gripRadius * 2);
        // resolveSize caps the grip width at an AT_MOST limit and takes an EXACTLY size as given.
        // getDefaultSize uses the spec's size in both of those modes, so the handle runs the full
        // height the track gives it.
        setMeasuredDimension(resolveSize(gripWidth, widthMeasureSpec), getDefaultSize(gripWidth, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Shrinks the grip to fit when the handle is laid out narrower than twice gripRadius.
        float radius = Math.min(gripRadius, centerX);
        // The line stops at the circle's centre, which sits one radius above the bottom so that
        // the circle touches the bottom edge.
        canvas.drawLine(centerX, 0, centerX, getHeight() - radius, paint);
        canvas.drawCircle(centerX, getHeight() - radius, radius, paint);
    }

    /** Moves the marked end of the layout's selection with the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any other listener type throws ClassCastException here.
        SoundTrackLayout layout = (SoundTrackLayout) listener;
        SoundTrack track = layout == null ? null : layout.getSoundTrack();
        // With no track, or nothing selected, there is no edge to move.
        if (track == null || track.selectedFilter == null) {
            return super.onTouchEvent(event);
        }
        // Identity with the layout's startMarker decides which edge this handle drives.
        boolean start = this == layout.startMarker;
        SoundTrackListener events = layout.commonEventsListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses screen coordinates because the handle itself moves during the drag, and a
                // view-relative x would shift with it.
                touchStartX = event.getRawX();
                savedPosition = start ? track.leftPadding : track.rightPadding;
                if (events != null) {
                    events.onDragStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the drag's start: a saved edge of 200 with the finger moving from
                // 500 to 460 gives 160.
                int position = savedPosition + (int) (event.getRawX() - touchStartX);
                if (start) {
                    // -1 means no earlier selection start is recorded, so the left bound is pixel
                    // 0; otherwise the bound is that start converted to pixels.
                    int low = track.lastSelectionStart == -1 ? 0 : track.samplesToPixels(track.lastSelectionStart);
                    // Clamped to the range from low to rightPadding, so the start cannot pass the
                    // end: 160 with low at 180 becomes 180.
                    track.leftPadding = Math.min(Math.max(position, low), track.rightPadding);
                } else {
                    int high = track.samplesToPixels(track.lastSelectionEnd);
                    // Clamped to the range from leftPadding to high, so the end never crosses the
                    // start.
                    track.rightPadding = Math.max(Math.min(position, high), track.leftPadding);
                }
                // The filter is moved to the new edge first; playback and marker positions are
                // updated after it.
                layout.applySelectedFilter();
                if (track.selectedFilter instanceof FixedSegment) {
                    layout.setSplitting(true);
                    layout.refreshSplits();
                }
                layout.updatePlayback();
                layout.layoutMarkers();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends the edit just as lifting the finger does.
            case MotionEvent.ACTION_CANCEL:
                if (events != null) {
                    events.onEditFinished();
                }
                return true;
            default:
                // Other actions are consumed as well, so the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }
}
