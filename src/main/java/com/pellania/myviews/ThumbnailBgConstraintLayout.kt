/*
 * Draws a selection frame and resize handles over a timeline thumbnail's children, from three
 * public flags. The flags are read only while drawing, so a change shows once the view is drawn
 * again.
 */
package com.pellania.myviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.picker.ObjectFactory
import com.pellania.changebgofvideo.VideoEditorViewModel

/**
 * The background of a thumbnail in the timeline. A selected thumbnail is framed, and the edges that
 * can be dragged to resize it show a handle handleWidth pixels wide, which the touch handling
 * hit-tests against the same width.
 */
class ThumbnailBgConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Shared by every instance and mutable; each draw reads its current value.
     */
    companion object {
        /** Width of the resize handles and of the selection frame, in pixels. */
        @JvmField
        var handleWidth: Int = VideoEditorViewModel.handleWidth.toInt()
    }

    var drawAsSelected = false
    /**
     * Without drawAsSelected, this draws only the left handle, x 0 to handleWidth, with no top or
     * bottom bars.
     */
    var drawStartResizer = false
    var drawEndResizer = false

    /**
     * Built on first use and reused for every bar of every draw, so drawing allocates no new rect
     * or paint.
     */
    private val handleRect by lazy(ObjectFactory(13))
    private val handlePaint by lazy(ObjectFactory(14))

    init {
        // The frame and handles are drawn over the children, so drawing must not be skipped.
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the frame and handles land on top of them.
        super.dispatchDraw(canvas)
        val rect = handleRect as RectF
        val paint = handlePaint as Paint
        // With a 200x80 view and handleWidth 8, a selected view gets bars at y 0..8 and 72..80
        // across the width, and handles at x 0..8 and 192..200 over the height.
        val w = width.toFloat()
        val h = height.toFloat()
        val hw = handleWidth.toFloat()
        if (drawAsSelected) {
            // The frame's top and bottom bars; its sides are the handles below.
            rect.set(0f, 0f, w, hw)
            canvas.drawRect(rect, paint)
            rect.set(0f, h - hw, w, h)
            canvas.drawRect(rect, paint)
        }
        if (drawAsSelected || drawStartResizer) {
            rect.set(0f, 0f, hw, h)
            canvas.drawRect(rect, paint)
        }
        if (drawAsSelected || drawEndResizer) {
            rect.set(w - hw, 0f, w, h)
            canvas.drawRect(rect, paint)
        }
    }
}
