/*
 * An adapter for one timeline row of clips, which also holds that row's touch state: tap,
 * selection, resize and drag. The RecyclerView it is attached to is kept in recyclerView. Every
 * position lookup and every drag step goes through it, and while the adapter is detached they give
 * null or do nothing. A long tap sets isDragging. The row then reports the finger's x, first to
 * onItemUpdated and then to selectItem on each move, and clearing isDragging snaps the item back.
 * The SelectionListener callbacks apply moves and swipes to items and have the view model
 * recompute clip starts.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaClip
import app.picker.SelectionListener
import app.picker.ThumbnailHolder
import app.picker.TouchHandler
import com.bumptech.glide.Glide
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.ThumbnailsRecyclerView
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.myviews.ThumbnailBgConstraintLayout
import java.util.Collections

/**
 * The clips of one timeline row (the video row or the background row) as thumbnails. Each item is
 * as wide as its clip's duration in timeline pixels, so item i starts at the pixel of its clip's
 * start time. A tap reports the item's position to [clickListener]; a touch on an edge handle of a
 * resizable row starts a resize (TouchHandler decides the edge); a drag of an item is driven by
 * the row itself while [isDragging] is set.
 */
class ThumbnailsAdapter(
    @JvmField val activity: MainActivity,
    @JvmField val items: ArrayList<MediaClip>
) : RecyclerView.Adapter<ThumbnailHolder>(), SelectionListener {

    /** Receives the position of a tapped item. */
    @JvmField var clickListener: ((Int) -> Unit)? = null

    /** Called on every touch down on an item, before the resize edge is decided. */
    @JvmField var touchListener: (() -> Unit)? = null

    /** Whether the items show resize handles on their edges. */
    @JvmField var resizable = false

    /** Width of an edge handle in pixels. */
    @JvmField var resizerWidth = ThumbnailBgConstraintLayout.handleWidth

    /** 0 while the start edge is held, 1 for the end edge, -1 otherwise. */
    @JvmField var resizeEdge = -1

    /**
     * Read by the click and long-click listeners, which ignore a touch while it is set.
     */
    @JvmField var resizing = false

    /** Position of the last touched item. */
    @JvmField var touchedPosition = -1

    /** Position of the selected item, -1 when none is. */
    @JvmField var selectedPosition = -1

    /** While set, taps select items instead of opening them. */
    @JvmField var selectionMode = false

    /** Set while an item follows the finger along the row; clearing it puts the item back in line. */
    var isDragging = false
        set(value) {
            field = value
            // Only writing false acts, by resetting the dragged item; writing true starts nothing
            // by itself.
            if (!value) endDrag()
        }

    /** The dragged item's position and width in pixels, and where its drag started. */
    @JvmField var draggedPosition = -1
    @JvmField var draggedWidth = 0
    private var dragStartX = 0

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so the listeners and the drag calls can look up positions and view holders.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cleared so the adapter holds no detached list; lookups then return null.
        this.recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_thumbnail, parent, false)
        val holder = ThumbnailHolder(view)
        // A touch listener sees each touch before the view's own click handling, so the resize
        // edge is known before a click fires.
        view.setOnTouchListener(TouchHandler(this, 0))
        view.setOnClickListener { v ->
            val position = positionOf(v)
            // A tap that ended a resize is not a click.
            if (position != null && !resizing) {
                if (selectionMode) {
                    // Tapping the selected item again clears the selection. Every row is rebound,
                    // since both the old and the new selected rows change their look.
                    selectedPosition = if (selectedPosition == position) -1 else position
                    notifyDataSetChanged()
                } else {
                    clickListener?.invoke(position)
                }
            }
        }
        view.setOnLongClickListener { v ->
            val position = positionOf(v)
            if (position != null && !resizing) {
                // The row moves the item from here on; it asks for the item's position and width
                // on the first move.
                isDragging = true
                touchedPosition = position
                true
            } else {
                false
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        val clip = items[position]
        val params = holder.itemView.layoutParams
        // Width is the clip duration converted to timeline pixels and rounded, so the items line
        // up with the time scale.
        params.width = Math.round(VideoEditorViewModel.timeToPx(clip.duration))
        holder.itemView.layoutParams = params
        Glide.with(holder.thumbnailImage).load(clip.path).into(holder.thumbnailImage)
        // Disabled clips are drawn at 40% opacity.
        holder.thumbnailImage.alpha = if (clip.enabled) 1f else 0.4f
        val selected = position == selectedPosition
        holder.backgroundLayout.drawAsSelected = selected
        // Handles appear only on the selected item, and only in a resizable row.
        holder.backgroundLayout.drawStartResizer = resizable && selected
        holder.backgroundLayout.drawEndResizer = resizable && selected
        // Forces a redraw, since the layout draws from the flags just set.
        holder.backgroundLayout.invalidate()
    }

    /** Adapter position of an item view of this row, or null when it is not one. */
    fun positionOf(view: View): Int? {
        // A detached adapter gives NO_POSITION, so the result is null.
        val position = recyclerView?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
        return if (position == RecyclerView.NO_POSITION) null else position
    }

    /**
     * The drag of the touched item starts at row x [x]: the item under the finger becomes the
     * dragged one.
     */
    fun onItemUpdated(x: Int) {
        val row = recyclerView ?: return
        val child = row.findChildViewUnder(x.toFloat(), row.height / 2f)
        // When no child lies under x, for example past the last item, the long-tapped position is
        // used instead.
        val position = if (child != null) row.getChildAdapterPosition(child) else touchedPosition
        if (position == RecyclerView.NO_POSITION || position < 0) return
        draggedPosition = position
        // Without a child, the width comes from the clip's duration, the same way onBindViewHolder
        // sizes it.
        draggedWidth = child?.width ?: Math.round(VideoEditorViewModel.timeToPx(items[position].duration))
        // Later moves are measured from this x.
        dragStartX = x
    }

    /** The dragged item follows the finger, now at row x [x]. */
    fun selectItem(x: Int) {
        val row = recyclerView ?: return
        // Returns when the dragged item has no view on screen, or when no drag has started.
        val holder = row.findViewHolderForAdapterPosition(draggedPosition) ?: return
        // Only the translation changes, so the layout and items stay as they were. Example: a drag
        // started at 100 with the finger now at 160 shifts the item 60 px right.
        holder.itemView.translationX = (x - dragStartX).toFloat()
        (row as? ThumbnailsRecyclerView)?.invalidate()
    }

    private fun endDrag() {
        val holder = recyclerView?.findViewHolderForAdapterPosition(draggedPosition)
        holder?.itemView?.translationX = 0f
        // -1 marks that no drag is active, so selectItem finds nothing to move.
        draggedPosition = -1
        draggedWidth = 0
    }

    // ---- SelectionListener: item moves and swipes -----------------------------------------

    override fun onRangeChanged(position: Int, itemCount: Int) {
        // Moves the item at position to itemCount (the target position) and renumbers the starts.
        if (position < itemCount) {
            // Example: moving 1 to 3 swaps 1 with 2, then 2 with 3, so the item ends at 3 and the
            // two after it shift down one. The other branch mirrors this for moves toward the
            // start.
            for (i in position until itemCount) Collections.swap(items, i, i + 1)
        } else {
            for (i in position downTo itemCount + 1) Collections.swap(items, i, i - 1)
        }
        // Clip starts depend on the order, so they are recomputed after every move.
        activity.viewModel.updateThumbnailStarts()
        notifyItemMoved(position, itemCount)
    }

    override fun onSelectionCleared() {
        if (selectedPosition != -1) {
            val old = selectedPosition
            selectedPosition = -1
            // Only the formerly selected row needs rebinding.
            notifyItemChanged(old)
        }
    }

    override fun onPositionChanged(positionClicked: Int) {
        // A swiped item is taken out of the row.
        items.removeAt(positionClicked)
        // Keeps selectedPosition on the same clip. Removing that clip clears the selection, and
        // removing an earlier one shifts it down by one.
        if (selectedPosition == positionClicked) selectedPosition = -1
        else if (selectedPosition > positionClicked) selectedPosition--
        activity.viewModel.updateThumbnailStarts()
        notifyItemRemoved(positionClicked)
        // Marks the project as changed.
        VideoEditorViewModel.saveChanges = true
    }

    override fun onItemClicked(uid: Long) {
        // After the drop animation (uid is its duration) the widths and starts are redrawn.
        recyclerView?.postDelayed({ notifyDataSetChanged() }, uid)
    }
}
