/*
 * Horizontal thumbnail strip for a video editor. Over its items it paints a playhead line, two
 * trim-range markers, dashed trim lines and snap guides, and it turns touches into marker,
 * playhead or item-drag edits. Positions are kept in content pixels and drawn by subtracting
 * offset, which updateOffset derives from the first visible item; conversion between pixels and
 * seconds uses VideoEditorViewModel.slotPx and slotTime. A gesture starts in
 * onInterceptTouchEvent, where each down goes to a ThumbnailTouchHandler and handleDown records
 * which handle was hit plus start positions. It continues in onTouchEvent's move branch and ends
 * in its up branch, which reports to listeners or the MainFragment. init must run first, since
 * paint, mainActivity and thumbnails are set there.
 */
package com.pellania.changebgofvideo

import app.picker.ObjectFactory
import adapters.ThumbnailsAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellania.fragments.MainFragment
import com.pellania.myviews.ThumbnailBgConstraintLayout
import kotlin.math.abs
import kotlin.math.sqrt
import app.media.MediaClip
import app.media.Guide
import app.media.ThumbnailListener
import app.media.ThumbnailTouchHandler

/**
 * context is asserted non-null with !!, so constructing this view with a null context throws.
 */
class ThumbnailsRecyclerView(context: Context?, attrs: AttributeSet?): RecyclerView(context!!, attrs) {
    companion object {
        const val DEFAULT_STATE = 0
        /** Width in pixels of one thumbnail item. */
        @JvmField var itemWidth = 0

        /**
         * Handles the down event: detects whether a marker or the cursor was touched
         * and remembers the start positions of the gesture.
         */
        @JvmStatic
        fun handleDown(view: ThumbnailsRecyclerView, e: MotionEvent) {
            // Stays true until an up event clears it in onInterceptTouchEvent or onTouchEvent.
            view.touchingView = true
            val x = e.x
            val y = e.y

            // hit area of the top (left) marker
            val topY = view.height / 2f - (view.markerHeight / 2f + VideoEditorViewModel.topMarkerBmp.height / 2)
            // The horizontal range is the bitmap width centred on leftMarkerPos, moved into view
            // coordinates by subtracting offset, matching the x that onDraw uses.
            val topLeft = view.leftMarkerPos - VideoEditorViewModel.topMarkerBmp.width / 2f - view.offset
            // The box spans handleWidth above and below topY, the bitmap's vertical centre as
            // onDraw places it: height 200, markerHeight 100 and bitmap height 40 give 100 - (50 +
            // 20) = 30, midway through a bitmap drawn from y 10 to 50.
            val topTop = topY - VideoEditorViewModel.handleWidth
            val topRight = VideoEditorViewModel.topMarkerBmp.width + topLeft
            val topBottom = topY + VideoEditorViewModel.handleWidth
            view.touchingLeftMarker = topLeft <= x && x <= topRight && y >= topTop && y <= topBottom

            // hit area of the bottom (right) marker
            val bottomY = view.markerHeight / 2f + VideoEditorViewModel.bottomMarkerBmp.height / 2 + view.height / 2f
            val bottomLeft = view.rightMarkerPos - VideoEditorViewModel.bottomMarkerBmp.width / 2f - view.offset
            // bottomY is the centre of the bottom bitmap; with the numbers above and a 40 px
            // bitmap it is drawn from 150 to 190 and centred at 170.
            val bottomTop = bottomY - VideoEditorViewModel.handleWidth
            val bottomRight = VideoEditorViewModel.bottomMarkerBmp.width + bottomLeft
            val bottomBottom = bottomY + VideoEditorViewModel.handleWidth
            view.touchingRightMarker = bottomLeft <= x && x <= bottomRight && y >= bottomTop && y <= bottomBottom

            // The playhead is hit on x alone, anywhere in the view's height, within handleWidth of
            // cursorPos.
            view.touchingCursor = abs(x - view.cursorPos) < VideoEditorViewModel.handleWidth
            // Snapshots of both markers and the playhead; moves add dx to these snapshots, not to
            // the current values.
            view.leftMarkerStartPos = view.leftMarkerPos
            view.rightMarkerStartPos = view.rightMarkerPos
            // -1 tells onTouchEvent to record the first move's x, so dx for marker and playhead
            // drags is measured from that move rather than from this down.
            view.touchStartX = -1f
            view.playheadStartPos = VideoEditorViewModel.markerPos
            // Any handle hit makes fling swallow the next fling call, so releasing a dragged
            // handle does not also fling the strip.
            view.skipNextScroll = view.touchingLeftMarker || view.touchingRightMarker || view.touchingCursor
            view.interceptTouch
            // -1 and 0 differ, so the first non-drag move with markers shown copies lastBlend into
            // lastRatio.
            view.mainActivity!!.lastRatio = -1f
            view.mainActivity!!.lastBlend = 0f
            // Position and time of the down are kept for the tap test on the up event.
            view.downX = e.x
            view.downY = e.y
            view.downTime = System.currentTimeMillis()
        }
    }

    /**
     * x of the first move of an item drag; -1 means that move has not happened yet, and every up
     * resets it.
     */
    var dragStartX = -1F
    /**
     * Horizontal scroll offset in content pixels; marker, trim and guide positions are stored in
     * content pixels and drawn at value minus offset.
     */
    @JvmField var offset: Float = 0f
    var paint: Paint? = null
    /**
     * While null, onDraw paints nothing beyond the items.
     */
    var mainActivity: MainActivity? = null
    var myRecyclerViewListener: ThumbnailListener? = null
    /**
     * Gates drawing the marker bitmaps, tap detection on up and marker or playhead moves.
     */
    var showMarkers = false
    /**
     * Content-pixel marker positions; every setter here except setSelection clamps them to
     * [minMarkerPos, maxMarkerPos] and keeps left <= right.
     */
    var leftMarkerPos = 0f
    var rightMarkerPos = 0f
    var playheadStartPos = 0f
    var leftMarkerStartPos = 0f
    var rightMarkerStartPos = 0f

    /**
     * x of the first move event of the current gesture, -1 until it arrives
     */
    var touchStartX = 0f

    /**
     * Vertical space between the top and the bottom marker
     */
    var markerHeight = 0
    /**
     * Set by init; calling updateOffset earlier throws UninitializedPropertyAccessException.
     */
    lateinit var thumbnails: List<MediaClip>

    /** true as soon as a marker is touched */
    var touchingLeftMarker = false
    var touchingRightMarker = false
    /**
     * Set on a down within handleWidth of the playhead line.
     */
    @JvmField var touchingCursor = false

    /** array of trimmed positions in device coordinates */
    var trimMarks: IntArray? = null
    /**
     * Created on first access, which happens when trim marks are first drawn; the getter below
     * casts the result to DashPathEffect.
     */
    val dashPathEffectLazy = lazy(ObjectFactory(6))
    private val dashPathEffect: DashPathEffect
        get() = dashPathEffectLazy.value as DashPathEffect

    /**
     * Snap guides drawn as red lines when visible; during an item drag the move handler snaps to,
     * removes or reveals them.
     */
    val markers = ArrayList<Guide>()
    /**
     * Snap distance for guides: within touchSlop a hidden guide is shown, within twice touchSlop a
     * visible guide snaps.
     */
    val touchSlop = MainActivity.touchSlop

    /**
     * Must run before the view draws with mainActivity set, since onDraw dereferences paint with
     * !!; markerHeight sets the gap between the two marker bitmaps.
     */
    fun init(mainActivity: MainActivity?, thumbnails: ArrayList<MediaClip>) {
        this.mainActivity = mainActivity
        this.thumbnails = thumbnails
        paint = Paint()
        resources.getDimensionPixelSize(R.dimen.marker_width)
        markerHeight = resources.getDimensionPixelSize(R.dimen.marker_height)
    }

    /**
     * Redraws the first child of each attached item; every item root must be a LinearLayout,
     * otherwise the cast throws.
     */
    fun invalidateThumbnails() {
        val count = childCount
        for (i in 0 until count) {
            val v = getChildAt(i)
            val thumbnailContainer = (v as LinearLayout).getChildAt(0)
            thumbnailContainer.invalidate()
        }
    }

    // Touch handlers: the down handler is fed every down event, the tap handler
    // gets an up event that ends a short tap while the markers are shown.
    private val tapListener = ThumbnailTouchHandler(this, 0)
    private val downListener = ThumbnailTouchHandler(this, 1)

    /** Places the left and right markers at the start and end of the range. */
    fun setSelection(start: Float, end: Float) {
        // Unlike the other setters, the values are taken as given, with no clamping and no left <=
        // right ordering.
        leftMarkerPos = start
        rightMarkerPos = end
        invalidate()
    }

    /**
     * Moves the left marker to the clamped playhead and pushes the right one along; with range
     * 200..800 and playhead 900, left becomes 800 and a right marker at 500 also moves to 800.
     */
    fun updateLeftMarker() {
        leftMarkerPos = VideoEditorViewModel.markerPos
        if (leftMarkerPos < minMarkerPos) {
            leftMarkerPos = minMarkerPos
        } else if (leftMarkerPos > maxMarkerPos) {
            leftMarkerPos = maxMarkerPos
        }
        if (rightMarkerPos < leftMarkerPos)
            rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateThumbnails()
    }
    /**
     * Mirror of updateLeftMarker: a right marker placed below the left one pulls the left marker
     * down with it.
     */
    fun updateRightMarker() {
        rightMarkerPos = VideoEditorViewModel.markerPos
        if (rightMarkerPos < minMarkerPos) {
            rightMarkerPos = minMarkerPos
        } else if (rightMarkerPos > maxMarkerPos) {
            rightMarkerPos = maxMarkerPos
        }
        if (leftMarkerPos > rightMarkerPos)
            leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateThumbnails()
    }
    /**
     * p1 and p2 both come from the same playhead value, so after both steps the two markers sit on
     * the clamped playhead; range 200..800 and playhead 100 leave both at 200.
     */
    fun clampMarkers() {
        var p1 = VideoEditorViewModel.markerPos
        if (p1 < minMarkerPos) {
            p1 = minMarkerPos
        } else if (p1 > maxMarkerPos) {
            p1 = maxMarkerPos
        }
        var p2 = VideoEditorViewModel.markerPos
        if (p2 < minMarkerPos) {
            p2 = minMarkerPos
        } else if (p2 > maxMarkerPos) {
            p2 = maxMarkerPos
        }
        leftMarkerPos = p1
        if (rightMarkerPos < leftMarkerPos)
            rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateThumbnails()
        rightMarkerPos = p2
        if (leftMarkerPos > rightMarkerPos)
            leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateThumbnails()
    }
    /**
     * seconds / slotTime gives slots and times slotPx gives pixels; 10 s with slotTime 2 and
     * slotPx 50 is 250 px.
     */
    private val maxMarkerPos: Float
        get() = maxMarkerPosSecs / VideoEditorViewModel.slotTime * VideoEditorViewModel.slotPx

    /**
     * The same conversion for the lower bound; minMarkerPosSecs 0 gives a 0 px limit.
     */
    private val minMarkerPos: Float
        get() = minMarkerPosSecs / VideoEditorViewModel.slotTime * VideoEditorViewModel.slotPx

    /**
     * Playhead x in view coordinates, rounded up; markerPos 150.2 and offset 100 give 51.
     */
    private val cursorPos: Int
        get() = Math.ceil((VideoEditorViewModel.markerPos - offset).toDouble()).toInt()

    /**
     * True while any handle of the current gesture is held; decides whether move events are
     * consumed.
     */
    private val interceptTouch: Boolean
        get() = touchingLeftMarker || touchingRightMarker || touchingCursor

    /**
     * Draw order is items, yellow playhead, marker bitmaps, dashed magenta trim lines, then red
     * visible guides, so later ones paint over earlier ones.
     */
    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        if (mainActivity != null) {
            val cursor = cursorPos
            paint!!.setColor(Color.YELLOW)
            paint!!.setStrokeWidth(1f)
            c.drawLine(cursor.toFloat(), 0f, cursor.toFloat(), height.toFloat(), paint!!)
            if (showMarkers) {
                val bitmapWidth = VideoEditorViewModel.topMarkerBmp.width
                val bitmapHeight = VideoEditorViewModel.topMarkerBmp.height

                // draw left marker above the thumbnails
                var x = leftMarkerPos - (bitmapWidth / 2f) - offset
                // The top bitmap's bottom edge meets the upper edge of the markerHeight band
                // centred in the view.
                var y = height / 2f - (markerHeight / 2f + bitmapHeight)
                c.drawBitmap(VideoEditorViewModel.topMarkerBmp, x, y, paint)

                // draw right marker below the thumbnails
                x = rightMarkerPos - (bitmapWidth / 2f) - offset
                // The bottom bitmap starts at the lower edge of that band.
                y = markerHeight / 2f + height / 2f
                c.drawBitmap(VideoEditorViewModel.bottomMarkerBmp, x, y, paint)
            }
            if (trimMarks != null) {
                paint!!.setColor(Color.MAGENTA)
                paint!!.setStrokeWidth(MainActivity.hairlinePx.toFloat())
                paint!!.setPathEffect(dashPathEffect)
                // trimMarks hold content-pixel x values, shifted by offset like the markers.
                for (j in trimMarks!!) {
                    val xt = j - offset
                    c.drawLine(xt, 0f, xt, height.toFloat(), paint!!)
                }
                // Clearing the dash effect keeps the guide lines and the next frame's playhead
                // solid.
                paint!!.setPathEffect(null)
            }
            for (g in markers) {
                if (!g.isVisible) {
                    continue
                }
                var gx = g.x
                gx -= offset
                paint!!.setColor(Color.RED)
                paint!!.setStrokeWidth(1f)
                c.drawLine(gx  , 0f, gx , height.toFloat(), paint!!)
            }
        }
        // The listener is notified after every draw pass, including when mainActivity is null.
        myRecyclerViewListener?.onDragStart()
    }

    var videoChunkId = -1
    /**
     * Allowed marker range in seconds, turned into pixels through maxMarkerPos and minMarkerPos.
     */
    var maxMarkerPosSecs = 0f
    var minMarkerPosSecs = 0f
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    /**
     * Returns true only on a down that hits a trim marker, taking the rest of that gesture from
     * child views; a playhead hit goes through default interception.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Checks if we are touching a marker and if we should intercept touch events.
        if (e != null && e.actionMasked == MotionEvent.ACTION_DOWN) {
            downListener.invoke(e)
            if (touchingLeftMarker || touchingRightMarker) {
                return true
            }
        } else if (e != null && e.actionMasked == MotionEvent.ACTION_UP) {
            // Up clears touchingView and, while markers are shown, checks for a tap.
            touchingView = false
            if (showMarkers) {
                // A tap is under 200 ms and travels less than handleWidth; down at (100,50) and up
                // at (103,54) after 120 ms travels 5 px, a tap when handleWidth exceeds 5.
                val dt = System.currentTimeMillis() - downTime
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                val v = sqrt(dy * dy + dx * dx)
                if (dt < 200 && v < VideoEditorViewModel.handleWidth) {
                    tapListener.invoke(e)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    /**
     * One-shot flag: set on a handle hit or at drag end, cleared by the next fling call.
     */
    var skipNextScroll = true
    /**
     * Returning false without calling super means that fling is not started; later flings run
     * normally.
     */
    override fun fling(x: Int, y: Int): Boolean {
        return if (skipNextScroll) {
            skipNextScroll = false
            false
        } else super.fling(x, y)
    }

    /**
     * While true, scroll changes leave offset unchanged.
     */
    var autoScrolling = false
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!autoScrolling) {
            // updateOffset is skipped until the view model holds video thumbnails.
            if (mainActivity!!.viewModel.vidThumbnails.size > 0) {
                updateOffset()
            }
        }
    }

    /**
     * offset is the pixel position of the first visible item's progress minus its left edge;
     * progress at 1200 px with the child at left -30 gives 1230, then passed as an int to
     * onItemRemoved.
     */
    fun updateOffset() {
        val first = getChildAt(0)
        if (first != null) {
            val left = first.left
            val firstPosition = (layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
            // With NO_POSITION, offset keeps its old value.
            if (firstPosition != NO_POSITION) {
                val progress = VideoEditorViewModel.thumbnailAt(firstPosition, thumbnails).progress.toFloat()
                offset = VideoEditorViewModel.timeToPx(progress) - left
                myRecyclerViewListener?.onItemRemoved(offset.toInt())
            }
        }
    }

    /**
     * True from a down until the next up.
     */
    var touchingView = false
    /**
     * Both times are converted and clamped; left is set first and pushes right, then right is set
     * and pulls left, so t1 after t2 collapses both, e.g. 300 px and 200 px both end at 200.
     */
    fun setMarkerPositions(t1: Float, t2: Float) {
        val m1 = VideoEditorViewModel.timeToPx(t1)
        val m2 = VideoEditorViewModel.timeToPx(t2)
        val mm1 = when {
            m1 < minMarkerPos -> {
                minMarkerPos
            }
            m1 > maxMarkerPos -> {
                maxMarkerPos
            }
            else -> {
                m1
            }
        }
        val mm2 = when {
            m2 < minMarkerPos -> {
                minMarkerPos
            }
            m2 > maxMarkerPos -> {
                maxMarkerPos
            }
            else -> {
                m2
            }
        }
        leftMarkerPos = mm1
        if (rightMarkerPos < leftMarkerPos)
            rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateThumbnails()
        rightMarkerPos = mm2
        if (leftMarkerPos > rightMarkerPos)
            leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateThumbnails()
    }

    /**
     * Inverse of the seconds-to-pixels conversion; 250 px with slotPx 50 and slotTime 2 is 10 s.
     */
    val endMarkerTime: Float
        get() = rightMarkerPos / VideoEditorViewModel.slotPx * VideoEditorViewModel.slotTime

    /**
     * Shift from drag distance to guide coordinates, chosen so that a snapped drag lands exactly
     * on the guide.
     */
    var dragOffset = 0f
    val startMarkerTime: Float
        get() = leftMarkerPos / VideoEditorViewModel.slotPx * VideoEditorViewModel.slotTime

    /**
     * Up ends an item drag or releases handles; move either drags an item with guide snapping or
     * moves a marker or the playhead.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val actionMasked = event.actionMasked
        val adapter = adapter as ThumbnailsAdapter
        val markers = markers
        when (actionMasked) {
            MotionEvent.ACTION_UP -> {
                touchingView = false
                dragStartX = -1F
                // After an item drag the next fling is blocked, onDragEnd fires and all guides are
                // removed.
                if (adapter.isDragging) {
                    adapter.isDragging = false
                    skipNextScroll = true
                    myRecyclerViewListener!!.onDragEnd()
                    markers.clear()
                    invalidate()
                } else {
                    interceptTouch
                    // A marker let go sets the editor's trimmed range where it was dropped.
                    if (touchingLeftMarker || touchingRightMarker)
                        (mainActivity?.currentFragment as? MainFragment)?.onMarkersMoved(this)
                    // Handle flags are cleared only on the non-drag path.
                    touchingLeftMarker = false
                    touchingRightMarker = false
                    touchingCursor = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // First move of the gesture since handleDown reset touchStartX to -1.
                if (touchStartX == -1f) {
                    touchStartX = event.x
                }
                if (adapter.isDragging) {
                    // The first drag move records dragStartX and builds the guide below; later
                    // moves take this branch.
                    if (dragStartX != -1F) {
                        //drag already started
                        var preferredStartX = event.x
                        val count = markers.size
                        for (i in 0 until count) {
                            val g = markers[i]
                            // With guide x 1000, snap data (400, 150) and dragOffset 1000 - 400 +
                            // 150 = 750, a drag of 240 gives 990, which snaps when 2 * touchSlop
                            // exceeds 10, making the drag 250 and newGuidePos exactly 1000.
                            val newGuidePos = preferredStartX - dragStartX + dragOffset
                            if (g.isVisible) {
                                // close to a visible guide: snap to its position
                                if (abs(newGuidePos - g.x) < touchSlop * 2) {
                                    val snap = g.extraParam as Pair<*, *>
                                    val snapPx = snap.first as Float
                                    preferredStartX = dragStartX + (snapPx - (snap.second as Int))
                                    break
                                }
                                // A visible guide outside the snap distance is taken out of the
                                // list.
                                markers.removeAt(i)
                                invalidate()
                            } else if (abs(newGuidePos - g.x) < touchSlop) {
                                // A hidden guide is revealed once the drag comes within touchSlop.
                                g.isVisible = true
                            }
                        }
                        // Reports the possibly snapped x and consumes the event.
                        myRecyclerViewListener!!.onItemSelected(preferredStartX.toInt())
                        return true
                    }
                    dragStartX = event.x
                    myRecyclerViewListener!!.onItemMoved(event.x.toInt())
                    val fragment = mainActivity?.currentFragment as? MainFragment
                    if (fragment != null) {
                        val position = (fragment.thumbnailsRecyclerView.adapter as ThumbnailsAdapter).draggedPosition
                        val draggedWidth = (fragment.thumbnailsRecyclerView.adapter as ThumbnailsAdapter).draggedWidth
                        // totalPx is the timeline length in pixels; itemPx is the distance from
                        // the dragged background thumbnail's start to that end.
                        val totalPx = VideoEditorViewModel.timeToPx(fragment.mainActivity.viewModel.getTotalLength())
                        val itemPx = totalPx - VideoEditorViewModel.timeToPx(fragment.mainActivity.viewModel.bgThumbnails[position].progress)
                        // a single guide at the total length
                        val view = fragment.thumbnailsRecyclerView
                        view.markers.clear()
                        // The guide carries (itemPx, draggedWidth) as snap data, read back as a
                        // Pair below and in the snap loop.
                        view.markers.add(Guide(totalPx, Pair(itemPx, draggedWidth)))
                    }
                    if (!markers.isEmpty()) {
                        val snap = markers[0].extraParam as Pair<*, *>
                        val snapPx = snap.first as Float
                        val width = snap.second as Int
                        // dragOffset = guide x - itemPx + draggedWidth, so a drag of itemPx -
                        // draggedWidth puts newGuidePos on the guide.
                        dragOffset = markers[0].x - snapPx + width
                    }
                    return true
                } else {
                    // Without markers shown, moves scroll the list through the default handling.
                    if (!showMarkers) {
                        return super.onTouchEvent(event)
                    }
                    if (mainActivity!!.lastRatio != mainActivity!!.lastBlend || touchingCursor) {
                        mainActivity!!.lastRatio = mainActivity!!.lastBlend
                        System.currentTimeMillis()
                    }
                    // Each held handle moves to its snapshot plus dx, measured from the gesture's
                    // first move.
                    val dx = event.x - touchStartX
                    val maxPos = maxMarkerPos
                    val minPos = minMarkerPos
                    // Clamp, then push the right marker so left <= right; start 300, dx -150 and
                    // min 200 give 200.
                    if (touchingLeftMarker) {
                        leftMarkerPos = leftMarkerStartPos + dx
                        if (leftMarkerPos < minPos) {
                            leftMarkerPos = minPos
                        } else if (leftMarkerPos > maxPos) {
                            leftMarkerPos = maxPos
                        }
                        if (rightMarkerPos < leftMarkerPos)
                            rightMarkerPos = leftMarkerPos
                        invalidateThumbnails()
                    } else if (touchingRightMarker) {
                        rightMarkerPos = rightMarkerStartPos + dx
                        if (rightMarkerPos < minPos) {
                            rightMarkerPos = minPos
                        } else if (rightMarkerPos > maxPos) {
                            rightMarkerPos = maxPos
                        }
                        if (leftMarkerPos > rightMarkerPos)
                            leftMarkerPos = rightMarkerPos
                        invalidateThumbnails()
                    } else if (touchingCursor) {
                        // The playhead moves by dx without clamping, and onTouchEnd is called on
                        // every such move.
                        VideoEditorViewModel.markerPos = playheadStartPos + dx
                        myRecyclerViewListener?.onTouchEnd()
                        invalidateThumbnails()
                    }
                    // Moves are consumed only while a handle is held; otherwise RecyclerView
                    // scrolls as usual.
                    if (interceptTouch) {
                        invalidate()
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
    /**
     * Clears the selected look on the thumbnail_background of each visible item, invalidating only
     * those that were selected; items outside the visible range are not visited.
     */
    fun clearSelection() {
        val layoutManager = this.layoutManager as LinearLayoutManager
        for (position in layoutManager.findFirstVisibleItemPosition() until layoutManager.findLastVisibleItemPosition() + 1) {
            val child = layoutManager.findViewByPosition(position)
            if (child != null) {
                val holder = child.findViewById<View>(R.id.thumbnail_background) as ThumbnailBgConstraintLayout
                if (holder.drawAsSelected) {
                    holder.drawAsSelected = false
                    holder.invalidate()
                }
            }
        }
    }
}
