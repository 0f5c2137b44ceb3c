/*
 * Draws the editor's preview frame on a SurfaceView and turns taps and handle drags into edits.
 * The on-screen frame is the shared VideoEditorViewModel.emptyRect, sized against previewRect;
 * layout sets it once, and panning, flinging and the frame animation move it. onDraw has two
 * branches. While MainActivity.mediaLoaded is true it shows a subject-area overlay, and
 * applySubjectsArea or restoreSavedFrame leave that mode. Otherwise it draws the background
 * bitmap, the touch indicator, the path layers and the handles of the selected shape or selection.
 * onTap either records a touch point in the active clip or hit-tests text elements, and
 * commitEdits queues undo tasks before fragment.applyEdits.
 */
package com.pellania.changebgofvideo

import androidx.core.content.res.ResourcesCompat

import app.ui.dpToPxInt
import ui.rectCenter
import ui.rotatePoint
import ui.snapToZero

import androidx.core.view.ViewCompat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.OverScroller

import app.media.GestureTarget
import app.media.MediaUtils
import app.media.PlaybackController
import app.media.RenderState
import app.media.VideoGestureHandler

import app.shape.BaseShape
import app.shape.EditablePath
import app.shape.SelectionManager
import app.shape.TextElement

import edits.MoveEdit
import edits.PointEdit
import edits.ResizeEdit
import edits.RotateEdit

import com.pellania.fragments.MainFragment

import kotlin.math.sin

/**
 * A custom SurfaceView that displays video, handles gestures, and manages text element editing
 * within the video editor interface.
 */
class VideoPlayerScreen(
    context: Context,
    attrs: AttributeSet?
) : SurfaceView(context, attrs), GestureTarget {

    /**
     * The context must be a MainActivity; inflating this view with any other Context throws
     * ClassCastException here.
     */
    @JvmField val activity: MainActivity = context as MainActivity

    /**
     * Re-read and cast on every access, so it throws while another fragment is current; onDraw
     * checks the fragment type with `is` before it reaches any use.
     */
    val fragment: MainFragment
        get() = activity.currentFragment as MainFragment

    lateinit var ca: SelectionManager
    /**
     * computeScroll reads this scroller's position on each frame and moves the frame rect to it.
     */
    @JvmField val scroller: OverScroller
    @JvmField var dragMode = 0
    @JvmField var startX = 0f
    @JvmField var startY = 0f
    /**
     * Frame animation state: startFrameAnimation fills the from/to values and onDraw interpolates
     * between them. Only the width is animated, and the height is derived from previewRect's
     * aspect.
     */
    private var animStartNanos = 0L
    @JvmField var animating = false
    private var fromLeft = 0f
    private var fromTop = 0f
    private var toLeft = 0f
    private var toTop = 0f
    private var fromWidth = 0f
    private var toWidth = 0f
    private var animElapsed = 0f
    /**
     * Length of the frame animation in seconds; startFrameAnimation sets it back to 0.25 each time
     * it starts one.
     */
    private var animDuration = 0.25f // seconds

    /**
     * Invoked by onTap with the view coordinates when the tap is outside clip-touch mode and hits
     * no text element.
     */
    var onScreenTapped: ((Float, Float) -> Unit)? = null

    @JvmField var onScreenLongPress: ((Float, Float) -> Unit)? = null

    // ==========================================
    // Touch Indicator State
    // ==========================================
    private val flashDurationMs = 200L
    /**
     * Touch indicator centre in view pixels. onTap sets it, and onDraw recomputes it from the
     * active clip whenever no flash is running.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * True during the 200 ms fade that follows a tap; onDraw clears it when the fade reaches its
     * end.
     */
    private var flashing = false
    private var flashStartMillis = 0L
    /**
     * Loaded lazily from R.drawable.ic_touch the first time the indicator is drawn.
     */
    private var touchIndicator: Bitmap? = null

    /**
     * Shared by every drawing step in onDraw, which changes its color, style, stroke width and
     * cap; each step sets what it needs before drawing.
     */
    private val paint = Paint()
    /**
     * Used only for the touch indicator, so the alpha changes made by its fade never reach the
     * shared paint.
     */
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    // Cached coordinate array to prevent allocations in onDraw
    private val lineCoords = FloatArray(16)
    /**
     * Replaced in init by the handle_diameter dimension; used as the stroke width of the round
     * handle dots.
     */
    private var handleSize = 12f
    /**
     * Reset to -1 by commitEdits together with the selection indices.
     */
    @JvmField var selectedIndex = -1
    @JvmField val touchPoint = PointF()
    /**
     * Twenty dp in pixels. panFrame keeps at least this many pixels of the frame on screen along
     * each axis.
     */
    @JvmField val edgeMargin: Int

    // Colors
    var selectorColor = 0xFF00A3FC.toInt()
    /**
     * Colour of the subject-area outline and edge dots; restoreSavedFrame sets it back to green.
     */
    @JvmField var strokeColor = Color.GREEN

    // ==========================================
    // Subject area
    // ==========================================
    @JvmField var subjectsArea = RectF()

    /**
     * onTap calls this with the hit text element and false.
     */
    @JvmField var onTextSelected: ((TextElement, Boolean) -> Unit)? = null

    /**
     * The gesture handler is given this view both as the view and as the GestureTarget.
     */
    init {
        VideoGestureHandler(activity, this, this)
        ca = SelectionManager(activity, this)
        scroller = OverScroller(activity)
        paint.isFilterBitmap = true
        paint.isAntiAlias = true

        val res = activity.resources
        // Uses the pixel size from resources in place of the 12f default.
        handleSize = res.getDimensionPixelSize(R.dimen.handle_diameter).toFloat()
        dpToPxInt(1, activity)
        dpToPxInt(4, activity)
        dpToPxInt(6, activity)
        dpToPxInt(16, activity)
        // Only this dp conversion is kept; the result becomes edgeMargin.
        edgeMargin = dpToPxInt(20, activity)

        // SurfaceView skips onDraw by default, so without this call none of the drawing below
        // would run.
        setWillNotDraw(false)
    }

    /**
     * Maps renderState.currentRect, which is in backgroundBitmap pixels, into view coordinates
     * inside emptyRect using a separate scale per axis. Example: frame left 100 and width 400 with
     * a bitmap 800 wide gives scaleX 0.5, so currentRect.left 200 maps to 100 + 100 = 200. It
     * throws if backgroundBitmap or renderState is null.
     */
    private fun getVisibleRectOfCurrentFrame(): RectF {
        val frame = VideoEditorViewModel.emptyRect
        val scaleX = frame.width() / activity.backgroundBitmap!!.width
        val scaleY = frame.height() / activity.backgroundBitmap!!.height

        return RectF(
            frame.left + activity.viewModel.renderState!!.currentRect.left * scaleX,
            frame.top + activity.viewModel.renderState!!.currentRect.top * scaleY,
            frame.left + activity.viewModel.renderState!!.currentRect.right * scaleX,
            frame.top + activity.viewModel.renderState!!.currentRect.bottom * scaleY
        )
    }

    val prevNormSubjectsArea = RectF()
    /**
     * Returns the same RectF instance, so a caller that writes to it changes prevNormSubjectsArea
     * itself.
     */
    val prevNormSubjectsAreaRectF: RectF
        get() = prevNormSubjectsArea

    /**
     * Expresses subjectsArea as fractions of the frame rect: 0 is the frame's left or top edge and
     * 1 its right or bottom edge. Example: frame left 100 and width 400 with the area from 200 to
     * 600 gives 0.25 to 1.25, and the clamp then turns 1.25 into 1.
     */
    val normSubjectsAreaRespectToVideoFrame: RectF
        get() {
            val frame = VideoEditorViewModel.emptyRect
            val topLeft = PointF(
                (subjectsArea.left - frame.left) / frame.width(),
                (subjectsArea.top - frame.top) / frame.height()
            )
            val bottomRight = PointF(
                (subjectsArea.right - frame.left) / frame.width(),
                (subjectsArea.bottom - frame.top) / frame.height()
            )
            val area = RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
            // Only the upper bound is clamped. An area that starts left of or above the frame
            // keeps a negative fraction.
            area.left = area.left.coerceAtMost(1f)
            area.top = area.top.coerceAtMost(1f)
            area.right = area.right.coerceAtMost(1f)
            area.bottom = area.bottom.coerceAtMost(1f)
            return area
        }

    /**
     * Snapshot of previewRect, emptyRect and zoomScale that restoreSavedFrame writes back.
     */
    val savedFrame = RectF()
    val savedVideoRect = RectF()
    var savedScale = 1.0f

    /**
     * Leaves subject-area mode. Clearing mediaLoaded switches onDraw back to the normal branch and
     * lets onTap run again.
     */
    fun restoreSavedFrame() {
        MainActivity.mediaLoaded = false

        // Restore state
        VideoEditorViewModel.previewRect.set(savedVideoRect)
        VideoEditorViewModel.emptyRect.set(savedFrame)
        VideoEditorViewModel.zoomScale = savedScale
        strokeColor = Color.GREEN

        invalidate()
    }

    /**
     * OK on the subject area: the eraser takes the drawn area (as fractions of the video frame)
     * and derives its clip rect again; the area and the frame's place are kept for the next time.
     */
    fun applySubjectsArea() {
        // Normalised area, computed while emptyRect still holds the frame the area was drawn
        // against.
        RenderState.unitRect.set(normSubjectsAreaRespectToVideoFrame)
        // The same area in view pixels.
        RenderState.spareRect.set(subjectsArea)
        // Must come before restoreSavedFrame, which overwrites emptyRect with savedFrame.
        RenderState.tempRect.set(VideoEditorViewModel.emptyRect)
        // Cleared here so that the clip rect is built again from the new area.
        RenderState.scratchClipRect.setEmpty()
        restoreSavedFrame()
    }

    /**
     * Returns the first text element in globalPaths order that contains the point, or null. It
     * skips the selected shape, anything that is not a TextElement, and elements outside their
     * time window. The test runs in coordinates relative to the frame's top-left corner.
     */
    fun findSubjectAt(x: Float, y: Float): TextElement? {
        val frame = VideoEditorViewModel.emptyRect
        // Tap position relative to the frame; the hit rect below is built in the same space.
        val ax = x - frame.left
        val ay = y - frame.top

        for (subject in activity.viewModel.globalPaths) {
            if (subject == fragment.selectedShape) {
                continue
            }

            if (subject !is TextElement) {
                continue
            }

            val time = PlaybackController.playbackTime
            // An element counts only while minX <= playbackTime < minY. A time equal to minY is
            // already outside.
            if (time < subject.minX || time >= subject.minY) {
                continue
            }

            val scale: Float
            var angle = 0f
            val bounds: RectF
            val margin: Float

            // Bounds and margin are multiplied by the frame's shorter side. Example: a 400x300
            // frame gives a scale of 300, so bounds from 0.1 to 0.5 become 30 to 150 px.
            scale = Math.min(frame.width(), frame.height())
            // Shapes have their path refreshed before their bounds are read and get no margin.
            // Other elements use outRect, rotation and expandSize.
            if (subject is BaseShape) {
                angle = subject.getStrokeWidth()
                subject.refreshPath()
                bounds = subject.bounds
                margin = 0f
            } else {
                margin = subject.expandSize
                angle = subject.rotation
                bounds = subject.outRect
            }

            val hitRect = subject.hitRect
            hitRect.set(
                bounds.left * scale, bounds.top * scale,
                bounds.right * scale, bounds.bottom * scale
            )

            // Half the margin is added on each side. Example: a margin of 0.1 at scale 300 widens
            // each edge by 15 px.
            hitRect.set(
                hitRect.left - margin / 2 * scale, hitRect.top - margin / 2 * scale,
                hitRect.right + margin / 2 * scale, hitRect.bottom + margin / 2 * scale
            )

            val cx = hitRect.centerX()
            val cy = hitRect.centerY()
            // A rect narrower or shorter than minHitSize is rebuilt as 2 × minHitSize around its
            // centre. Example: minHitSize 24 turns a 10 px wide rect into one 48 px wide.
            val minHitSize = VideoEditorViewModel.minHitSize
            if (hitRect.width() < minHitSize) {
                hitRect.left = cx - minHitSize
                hitRect.right = cx + minHitSize
            }

            if (hitRect.height() < minHitSize) {
                hitRect.top = cy - minHitSize
                hitRect.bottom = cy + minHitSize
            }

            // The tap is rotated by minus the element's angle around the rect's centre, so an
            // axis-aligned contains test works for rotated elements. The per-subject tempPoint is
            // reused, so no point is allocated on each call.
            val point = subject.tempPoint
            point.set(ax, ay)
            rotatePoint(point, hitRect.centerX(), hitRect.centerY(), -angle)

            if (hitRect.contains(point.x, point.y)) {
                return subject
            }
        }

        return null
    }

    companion object {
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x2 - x1
            val dy = y2 - y1
            return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        }

        @JvmStatic
        fun startFrameAnimation(screen: VideoPlayerScreen, target: RectF) {
            val frame = VideoEditorViewModel.emptyRect
            screen.fromLeft = frame.left
            screen.fromTop = frame.top
            screen.fromWidth = frame.width()

            screen.toLeft = target.left
            screen.toTop = target.top
            screen.toWidth = target.width()

            screen.animElapsed = 0f
            screen.animDuration = 0.25f

            screen.animating = true
            // The first onDraw step measures its time delta from this moment.
            screen.animStartNanos = System.nanoTime()

            screen.invalidate()
        }
    }

    /**
     * Returns a rect with previewRect's aspect that is 80% of the given width, or 80% of the given
     * height if the first choice is too tall. It is centred using the view's own size, not the
     * arguments. Example: 1000x500 with aspect 1 first gives 800x800, which is too tall, so the
     * result is 400x400.
     */
    fun fitRectWithin(width: Int, height: Int): RectF {
        val previewRect = VideoEditorViewModel.previewRect
        val aspect = previewRect.width() / previewRect.height()
        var w = width * 0.80f
        var h = w / aspect

        if (h > height) {
            h = height * 0.80f
            w = h * aspect
        }

        var left = (getWidth() - w) / 2f
        val top = (getHeight() - h) / 2f

        return RectF(left, top, left + w, top + h)
    }

    /**
     * On each fling step the frame moves to the scroller position. If less than 64 px of the frame
     * would stay on screen, the fling stops and the frame stays where it was. Example: in a 1080
     * px wide view any x above 1016 stops it.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX.toFloat()
            val y = scroller.currY.toFloat()
            val frame = VideoEditorViewModel.emptyRect
            val right = frame.width() + x
            val bottom = frame.height() + y
            // Stop the fling once less than 64px of the frame would stay on screen
            if (x > width - 64 || y > height - 64 || right < 64f || bottom < 64f) {
                scroller.forceFinished(true)
            } else {
                frame.offsetTo(x, y)
            }
            invalidate()
            // Schedules the next frame so computeScroll runs again until the scroller has
            // finished.
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Moves the frame by the given delta but clamps its top-left corner so that at least
     * edgeMargin pixels stay visible. Example: with width 1080 and an edgeMargin of 60, a left of
     * 1050 becomes 1020.
     */
    fun panFrame(dx: Float, dy: Float) {
        val frame = VideoEditorViewModel.emptyRect
        var left = frame.left + dx
        var top = frame.top + dy

        // The offset is overridden by the offsetTo at the end; only the clamped left and top
        // decide the final position.
        frame.offset(dx, dy)

        if (left > getWidth() - edgeMargin) {
            left = (getWidth() - edgeMargin).toFloat()
        } else if (left < -(frame.width() - edgeMargin)) {
            left = -(frame.width() - edgeMargin)
        }

        if (top > getHeight() - edgeMargin) {
            top = (getHeight() - edgeMargin).toFloat()
        } else if (top < -(frame.height() - edgeMargin)) {
            top = -(frame.height() - edgeMargin)
        }

        frame.offsetTo(left, top)
    }

    /**
     * Finalizes all handle edits, queues undo tasks and lets the fragment apply the edits.
     */
    fun commitEdits() {
        var saveChanges = false
        // Resets drawMode to 0 on every path except the selected one. If the selection has a
        // linked shape, this covers only that shape's children; otherwise it covers all of
        // globalPaths.
        if (fragment.selectedShape != null && fragment.selectedShape!!.hasLinkedShape()) {
            val linkedPath = fragment.selectedShape!!.linkedShape!!
            val children = linkedPath.children
            if (children != null) {
                for (path in children) {
                    if (path == fragment.selectedShape) {
                        continue
                    } else {
                        path.drawMode = 0
                    }
                }
            }
        } else {
            for (path in activity.viewModel.globalPaths) {
                if (path == fragment.selectedShape) {
                    continue
                } else {
                    path.drawMode = 0
                }
            }
        }

        // 1. HANDLE RESIZE EDIT
        if (ca.handleIndex != -1) {
            // The paths list and the rects are copied, so later changes to the fragment's state or
            // to the start rect do not alter the recorded resize.
            activity.viewModel.recycleTask(
                ResizeEdit(
                    activity, ArrayList(fragment.paths), RectF(fragment.initialState.rect),
                    RectF(
                        ca.startRect
                    ), RectF(fragment.initialState.frame),
                    ca.startRotation, fragment.initialState.scale
                )
            )

            // Every path in the selection is given the initial scale as its new stroke scale once
            // the resize is queued.
            for (path in ca.getPathList()) {
                path.newStrokeScale = fragment.initialState.scale
            }
            saveChanges = true
        } else if (ca.activeIndex != -1 && fragment.selectedShape != null) {
            // 2. HANDLE MOVE EDIT
            if (ca.activeIndex == fragment.selectedShape!!.movingHandle) {
                val total = FloatArray(2)
                total[0] = fragment.selectedShape!!.getPointAt(ca.activeIndex)
                    .x - fragment.selectedShape!!.anchor.x
                total[1] = fragment.selectedShape!!.getPointAt(ca.activeIndex)
                    .y - fragment.selectedShape!!.anchor.y

                if (snapToZero(total[0]) != 0f || snapToZero(total[1]) != 0f) {
                    activity.viewModel.recycleTask(
                        MoveEdit(
                            fragment.selectedShape!!, total[0], total[1]
                        )
                    )
                }
            } else if (ca.activeIndex == -2) {
                val total = FloatArray(2)
                total[0] =
                    fragment.selectedShape!!.getPointAt(-2).x - fragment.selectedShape!!.anchor.x
                total[1] =
                    fragment.selectedShape!!.getPointAt(-2).y - fragment.selectedShape!!.anchor.y

                if (snapToZero(total[0]) != 0f || snapToZero(total[1]) != 0f) {
                    activity.viewModel.recycleTask(
                        MoveEdit(
                            fragment.selectedShape!!, total[0], total[1]
                        )
                    )
                }
            } else if (ca.activeIndex == -3) {
                // 3. HANDLE ROTATION EDIT
                val center = rectCenter(fragment.selectedShape!!.outRect)

                activity.viewModel.recycleTask(
                    RotateEdit(
                        fragment.selectedShape!!,
                        fragment.selectedShape!!.strokeRot, center
                    )
                )
                fragment.selectedShape!!.strokeRot = 0f
            } else {
                // 4. HANDLE POINT EDIT
                val start = PointF(fragment.selectedShape!!.anchor)
                val endPoint: PointF = fragment.selectedShape!!.getPointAt(
                    ca.activeIndex
                )
                val dx = snapToZero(endPoint.x - start.x)
                val dy = snapToZero(endPoint.y - start.y)
                if (dx != 0f || dy != 0f) {
                    val task =
                        PointEdit(fragment.selectedShape!!, ca.activeIndex)
                    task.oldPoint.set(start)
                    task.newPoint.set(endPoint)
                    activity.viewModel.recycleTask(task)
                }
            }
            // Set whenever a shape index was active, even if no task was queued.
            saveChanges = true
        }

        // Marks changes when any task was queued or when either index was still set.
        VideoEditorViewModel.saveChanges =
            saveChanges || ca.activeIndex != -1 || ca.handleIndex != -1
        // All indices are cleared before fragment.applyEdits runs. Both invalidates ask for a
        // redraw, one before and one after the fragment applies its edits.
        ca.handleIndex = -1
        ca.activeIndex = -1
        selectedIndex = -1

        invalidate()
        fragment.applyEdits()
        invalidate()
    }

    /**
     * Does nothing in subject-area mode. It enters clip-touch mode when the fragment is in mode 1
     * and not editing, or when the video thumbnail's size is known and the background thumbnail
     * has no index. Otherwise it hit-tests text elements and invokes one of the callbacks.
     */
    fun onTap(x: Float, y: Float) {
        if (MainActivity.mediaLoaded) {
            return
        }
        val thumbnailIndex =
            VideoEditorViewModel.indexAtPosition(
                PlaybackController.playbackTime, fragment.mainActivity.viewModel.vidThumbnails
            )
        val bgIndex =
            VideoEditorViewModel.indexAtPosition(
                PlaybackController.playbackTime, fragment.mainActivity.viewModel.bgThumbnails
            )
        val thumbnail =
            VideoEditorViewModel.thumbnailAt(thumbnailIndex, fragment.mainActivity.viewModel.vidThumbnails)
        val bgImage =
            VideoEditorViewModel.thumbnailAt(bgIndex, fragment.mainActivity.viewModel.bgThumbnails)
        val hasThumb = thumbnail.sizeKnown && !bgImage.hasIndex()
        // The && binds first, so this reads (mode 1 and not editing) or hasThumb.
        if (fragment.mode == 1 && !fragment.editing || hasThumb) {
            val videoRect = getVisibleRectOfCurrentFrame()
            if (videoRect.contains(x, y)) {

                val frame = fragment.findActiveClip(activity.viewModel.bgThumbnails)
                if (frame == null) {
                    return
                }
                // One scale, taken from the widths, is used for both axes. Example: a visible rect
                // 540 px wide over an image 1080 px wide gives 0.5, so a tap 100 px right of its
                // left edge becomes image x 200.
                var scale = videoRect.width() / frame.imageSize.x
                var ax = (x - videoRect.left) / scale
                var ay = (y - videoRect.top) / scale
                // The point passed here is in image pixels. onDraw later maps frame.state.x and y
                // back to the screen with the same scale.
                frame.state.coords(Point(ax.toInt(), ay.toInt()))
                touchX = x
                touchY = y
                // Turns on indicator drawing in onDraw.
                RenderState.optionEnabled = true

                // The fade runs only outside mode 1. In mode 1 the indicator stays fixed at the
                // clip's stored point.
                if (fragment.mode != 1) {
                    flashing = true
                    flashStartMillis = System.currentTimeMillis()
                    invalidate()
                }
                refreshOverlay()
            }
        } else {
            val textElement = findSubjectAt(x, y)
            if (textElement != null) {
                onTextSelected?.invoke(textElement, false)
            } else {
                onScreenTapped?.invoke(x, y)
            }
        }
    }

    /**
     * Does nothing without a renderState. When VideoEditorViewModel.ready is false, it redraws the
     * background frame if a preview or blur bitmap exists and then invalidates the view.
     */
    fun refreshOverlay() {
        if (activity.viewModel.renderState == null) {
            return
        }

        if (!VideoEditorViewModel.ready) {
            if (activity.previewBitmap != null || activity.blurBitmap != null) {
                activity.viewModel.renderState!!.drawBackgroundFrame(
                    activity.previewBitmap,
                    activity.blurBitmap,
                    PlaybackController.playbackTime,
                    PlaybackController.currentIndex,
                    activity.viewModel.getTotalLength(),
                    VideoEditorViewModel.fgHasEdgeFade
                )
            }

            invalidate()
        }
    }

    /**
     * Offsets the selection's down point and syncs the last point with it.
     */
    fun moveSubjectsArea(dx: Float, dy: Float) {
        ca.downPoint.offset(dx, dy)
        ca.lastPoint.set(ca.downPoint)
    }

    /**
     * Sizes the frame to the frameWidth dimension, capped to the view minus a 4 dp margin, with
     * previewRect's aspect; if that is too tall, the height is capped and the width recomputed.
     * The frame is set only while emptyRect is empty, so relayouts keep any later pan or zoom.
     * Example: an available width of 1068, frameWidth 900 and a 16:9 preview give a height of 506
     * and a left of 84 plus half the margin.
     */
    fun computeFrameBounds() {
        val margin = 4
        val dpMargin = dpToPxInt(margin, activity.applicationContext)
        val availableWidth = width - dpMargin
        val availableHeight = height - dpMargin

        val previewRect = VideoEditorViewModel.previewRect
        val aspect: Float = previewRect.width() / previewRect.height()
        var w = activity.resources.getDimensionPixelSize(R.dimen.frameWidth)
        if (w > availableWidth) {
            w = availableWidth
        }

        var h = (w / aspect).toInt()
        if (h > availableHeight) {
            h = availableHeight
            w = (h * aspect).toInt()
        }

        // Set on every layout, even when the frame itself is kept.
        EditablePath.handleWidth = previewRect.width()
        EditablePath.handleHeight = previewRect.height()

        val left = (availableWidth - w) / 2f + dpMargin / 2f
        val top = (availableHeight - h) / 2f + dpMargin / 2f
        val r = VideoEditorViewModel.emptyRect
        if (r.isEmpty()) {
            r.set(left, top, left + w, top + h)
            // Ratio of on-screen frame width to preview width, set together with the first frame.
            VideoEditorViewModel.zoomScale = r.width() / previewRect.width()
        }
    }


    /**
     * The frame bounds depend on the view's size, so they are computed after each layout pass.
     */
    override fun onLayout(isChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(isChanged, left, top, right, bottom)

        computeFrameBounds()
    }

    /**
     * Draws nothing unless the current fragment is a MainFragment. It first advances any frame
     * animation, then draws either the subject-area overlay or the normal view. The normal view
     * shows the background, touch indicator, path layers, the selected shape's handles and, while
     * editing, the selection box.
     */
    override fun onDraw(canvas: Canvas) {
        if (activity.currentFragment !is MainFragment) {
            return
        }

        val emptyRect = VideoEditorViewModel.emptyRect
        val previewRect = VideoEditorViewModel.previewRect

        if (animating) {
            // Delta time
            val now = System.nanoTime()
            // Seconds since the previous animated draw. The start stamp is reset every frame, so
            // animElapsed adds up per-frame deltas.
            val dt = (now - animStartNanos) / 1_000_000_000f
            animStartNanos = System.nanoTime()
            animElapsed += dt
            var t = animElapsed / animDuration

            if (t >= 1f) {
                t = 1f
                animating = false
            }
            // Smoothstep
            val eased = t * t * (3f - 2f * t)

            // Linear blend using the eased value. Example: t = 0.25 gives an eased value of
            // 0.15625, and t = 0.5 gives 0.5.
            val left = (toLeft - fromLeft) * eased + fromLeft
            val top = (toTop - fromTop) * eased + fromTop
            val width = (toWidth - fromWidth) * eased + fromWidth
            // Height follows previewRect's aspect, so the frame keeps its shape during the
            // animation.
            val height = width * (previewRect.height() / previewRect.width())

            emptyRect.set(left, top, left + width, top + height)
            VideoEditorViewModel.zoomScale = emptyRect.width() / previewRect.width()

            // Keeps the view redrawing until t reaches 1 and animating turns false.
            invalidate()
        }

        canvas.drawColor(0xFF003255.toInt())
        // Subject area selection
        if (MainActivity.mediaLoaded) {
            // The scratch bitmap is stretched to fill the frame rect.
            if (activity.scratchBitmap != null) {
                canvas.drawBitmap(activity.scratchBitmap!!, null, emptyRect, paint)
            }
            // Four rects shade everything outside subjectsArea with black at alpha 0x66: a band
            // above, the left and right sides, and a band below.
            paint.color = 0x66000000
            paint.style = Paint.Style.FILL
            canvas.drawRect(0f, 0f, width.toFloat(), subjectsArea.top, paint)
            canvas.drawRect(
                0f,
                subjectsArea.top,
                subjectsArea.left,
                subjectsArea.bottom,
                paint
            )
            canvas.drawRect(
                subjectsArea.right,
                subjectsArea.top,
                width.toFloat(),
                subjectsArea.bottom,
                paint
            )
            canvas.drawRect(
                0f,
                subjectsArea.bottom,
                width.toFloat(),
                height.toFloat(),
                paint
            )
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            // Draw outline line
            canvas.drawRect(subjectsArea, paint)

            // Draw middle points
            paint.setStrokeWidth(dpToPxInt(8, activity).toFloat())
            // Round caps make each point an 8 dp dot; one is drawn at the middle of each edge.
            paint.strokeCap = Paint.Cap.ROUND
            val cx = subjectsArea.centerX()
            val cy = subjectsArea.centerY()

            canvas.drawPoint(cx, subjectsArea.top, paint)
            canvas.drawPoint(subjectsArea.left, cy, paint)
            canvas.drawPoint(subjectsArea.right, cy, paint)
            canvas.drawPoint(cx, subjectsArea.bottom, paint)
            // Restores full alpha on the shared paint.
            paint.setAlpha(255)
        } else {
            // The normal view is drawn only when a background bitmap exists; otherwise only the
            // fill colour shows.
            if (activity.backgroundBitmap != null) {
                paint.color = 0xFF002640.toInt()
                paint.style = Paint.Style.FILL
                canvas.drawRect(emptyRect, paint)

                // Draw bitmap frames
                paint.setAlpha(255)
                canvas.drawBitmap(activity.backgroundBitmap!!, null, emptyRect, paint)

                if (RenderState.optionEnabled) {
                    run touch@{
                        // Load the touch indicator icon on first use
                        if (touchIndicator == null) {
                            val res = activity.resources
                            val icon: Drawable =
                                ResourcesCompat.getDrawable(res, R.drawable.ic_touch, null)!!
                            // Converted once and kept in touchIndicator for later draws.
                            touchIndicator = MediaUtils.drawableToBitmap(icon)
                        }

                        var alpha = 255f
                        val t: Float

                        // Without a flash, the position is recomputed every draw from the active
                        // clip's stored point, so the indicator follows the frame as it pans or
                        // zooms. It returns early when no clip is active.
                        if (!flashing) {
                            // Place the indicator at the stored touch point of the active clip
                            val videoRect = getVisibleRectOfCurrentFrame()

                            val frame =
                                fragment.findActiveClip(
                                    activity.viewModel.bgThumbnails
                                )

                            if (frame == null) {
                                return@touch
                            }
                            val scale = videoRect.width() / frame.imageSize.x
                            touchX = videoRect.left + frame.state.x * scale
                            touchY = videoRect.top + frame.state.y * scale
                            t = 1.0f
                        } else {
                            // Animate touch indicator
                            val now = System.currentTimeMillis()
                            val delta = now - flashStartMillis

                            // Progress from 0 to 1 over 200 ms. The alpha follows sin(πt), fading
                            // in and then out. Example: 50 ms gives t = 0.25 and an alpha of about
                            // 180; 100 ms gives full alpha.
                            t = (delta.toFloat() / flashDurationMs).coerceAtMost(1.0f)

                            val sin = sin(t * Math.PI).toFloat()

                            alpha = 255f * sin
                        }

                        bitmapPaint.setAlpha(alpha.toInt())
                        val x = touchX - this.touchIndicator!!.width / 2f
                        val y = touchY - this.touchIndicator!!.height / 2f
                        canvas.drawBitmap(this.touchIndicator!!, x, y, bitmapPaint)

                        // The non-flashing branch always sets t to 1, so every such draw also runs
                        // this reset. optionEnabled stays on only in mode 1.
                        if (t >= 1.0f) {
                            flashing = false
                            flashStartMillis = 0L
                            RenderState.optionEnabled = fragment.mode == 1
                        } else {
                            invalidate()
                        }
                    }
                }

                // Draw shapes
                RenderState.drawPathLayers(
                    canvas,
                    activity.viewModel.globalPaths,
                    emptyRect,
                    PlaybackController.playbackTime
                )

                // The selected shape's handles are drawn with drawMode 2 once it has started and 1
                // before that; drawMode is set back to 0 afterwards.
                val shape = fragment.selectedShape
                if (shape != null) {
                    if (shape.started) {
                        shape.drawMode = 2
                        shape.drawHandles(canvas, emptyRect)
                        shape.drawMode = 0
                    } else {
                        shape.drawMode = 1
                        shape.drawHandles(canvas, emptyRect)
                        shape.drawMode = 0
                    }
                }

                // Draw selection handles
                if (fragment.editing) {
                    // 1. Calculate points from controller
                    val coords: FloatArray = ca.computeHandles()
                    // hasHandle is true when ca.handleIndex is -1. While a handle is held, the
                    // black underlay and the icons are skipped and the selector colour is faded.
                    val hasHandle = ca.handleIndex == -1
                    var rotatioColor = selectorColor
                    if (!hasHandle) {
                        // Keeps the RGB part of the colour and replaces its alpha with 0x66.
                        rotatioColor = rotatioColor and 0x00FFFFFF or 0x66000000
                    }

                    // Handle 9 moves the point at indices 18 and 19 far to the left, so its dot
                    // lands off the canvas.
                    if (ca.handleIndex == 9) {
                        coords[18] = -1024.0f
                    }

                    // 2. Copy coordinates to array avoiding new FloatArray() instantiation
                    lineCoords[0] = coords[0]
                    // Each segment is a start/end pair. The four segments join (0,1) → (4,5) →
                    // (14,15) → (10,11) and back to (0,1), closing the outline.
                    lineCoords[1] = coords[1]
                    lineCoords[2] = coords[4]
                    lineCoords[3] = coords[5]

                    lineCoords[4] = coords[4]
                    lineCoords[5] = coords[5]
                    lineCoords[6] = coords[14]
                    lineCoords[7] = coords[15]

                    lineCoords[8] = coords[14]
                    lineCoords[9] = coords[15]
                    lineCoords[10] = coords[10]
                    lineCoords[11] = coords[11]

                    lineCoords[12] = coords[10]
                    lineCoords[13] = coords[11]
                    lineCoords[14] = coords[0]
                    lineCoords[15] = coords[1]

                    // 3. Draw Borders
                    paint.setStrokeWidth(2f)
                    paint.style = Paint.Style.STROKE

                    // 3.1 Black outline underneath while no handle is being dragged
                    if (hasHandle) {
                        paint.setColor(Color.BLACK)
                        // A 2 px black line under the 1 px coloured one gives the outline a dark
                        // edge.
                        canvas.drawLines(lineCoords, paint)
                    }

                    // 3.2 Draw selector line borders
                    paint.setColor(rotatioColor)
                    paint.setStrokeWidth(1f)
                    canvas.drawLines(lineCoords, paint)


                    // 4. Draw the draggable handle dots
                    // 4.1 Black background dots while no handle is being dragged
                    if (hasHandle) {
                        paint.setColor(Color.BLACK)
                        // Black dots 10% wider than the coloured ones show as a rim around each
                        // handle.
                        paint.setStrokeWidth(1.1f * handleSize)
                        paint.setStrokeCap(Paint.Cap.ROUND)
                        // drawPoints takes every x,y pair in coords, including the point at 18 and
                        // 19.
                        canvas.drawPoints(coords, paint)
                    }

                    // 4.2 Draw colored handle points
                    paint.setColor(rotatioColor)
                    paint.setStrokeWidth(handleSize)
                    canvas.drawPoints(coords, paint)


                    // 5. Draw the rotate and resize icons in their current positions
                    if (hasHandle) {
                        // Both icons are centred using half the size of resizeBmp: the rotator on
                        // point (18,19) and the resize icon on point (14,15).
                        val halfWidth = VideoEditorViewModel.resizeBmp.getWidth() / 2
                        val halfHeight = VideoEditorViewModel.resizeBmp.getHeight() / 2
                        canvas.drawBitmap(
                            VideoEditorViewModel.rotatorBmpBlack,
                            coords[18] - halfWidth,
                            coords[19] - halfHeight,
                            paint
                        )
                        canvas.drawBitmap(
                            VideoEditorViewModel.resizeBmp,
                            coords[14] - halfWidth,
                            coords[15] - halfHeight,
                            paint
                        )
                    }
                }
            }
        }
    }
}
