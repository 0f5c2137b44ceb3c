/*
 * Adapts ItemTouchHelper drag and swipe gestures for one of two list types, chosen by the
 * constructor that built the instance. Every override branches on value to forward moves, swipes
 * and selection changes to the stored adapter or listener. Only the matching lateinit property is
 * set, so reaching the other branch would throw.
 */
package app.media

import app.picker.SelectionListener
import adapters.ThumbnailsAdapter
import app.picker.TrackListAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchCallback : ItemTouchHelper.Callback {
    /**
     * 0 when built with a TrackListAdapter, 1 when built with a SelectionListener; fixed for the
     * instance's lifetime.
     */
    val value : Int
    private lateinit var trackListAdapter: TrackListAdapter
    private lateinit var selectionListener: SelectionListener

    constructor(adapter: TrackListAdapter) {
        value = 0
        trackListAdapter = adapter
    }
    constructor(adapter: SelectionListener) {
        value = 1
        selectionListener = adapter
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (value) {
            // drag up/down, swipe start/end
            0 -> 208947
            else -> {
                // Mode 1 assumes the listener is a ThumbnailsAdapter; any other SelectionListener
                // makes this cast throw.
                val thumbnailsAdapter = selectionListener as ThumbnailsAdapter
                // The first and last items are pinned: in a five-item list, positions 0 and 4 get
                // no drag or swipe flags.
                val isEdge = viewHolder.layoutPosition == 0 || viewHolder.layoutPosition == thumbnailsAdapter.items.size - 1
                val dragFlags = if (isEdge) 0 else 48
                // The result packs drag flags from bit 16, swipe flags from bit 8 and their union
                // in the low byte, the layout ItemTouchHelper.makeMovementFlags builds.
                val swipeFlags = if (isEdge) 0 else 3
                (dragFlags shl 16) or swipeFlags or dragFlags or (swipeFlags shl 8)
            }
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        when (value) {
            0 -> {
                val n = viewHolder.layoutPosition
                val x = target.layoutPosition
                trackListAdapter.onRangeChanged(n, x)
            }
            else -> {
                val n = viewHolder.layoutPosition
                val x = target.layoutPosition
                selectionListener.onRangeChanged(n, x)
            }
        }
        // Returning true tells ItemTouchHelper that each move was applied.
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (value) {
            1 -> {
                if (actionState == 2 && viewHolder != null) {
                    viewHolder.adapterPosition
                    selectionListener.onSelectionCleared()
                }
            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (value) {
            0 -> {
                val pos = viewHolder.layoutPosition
                // The optional removal callback runs first, then the adapter is told the row at
                // pos is gone.
                trackListAdapter.onItemRemoved?.invoke(pos)
                trackListAdapter.notifyItemRemoved(pos)
            }
            else -> {
                val pos = viewHolder.layoutPosition
                selectionListener.onPositionChanged(pos)
            }
        }
    }

    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, dx: Float, dy: Float): Long {
        val duration = super.getAnimationDuration(recyclerView, animationType, dx, dy)
        if (value == 1) {
            when (animationType) {
                2 -> {
                }
                8 -> {
                    selectionListener.onItemClicked(duration)
                }
            }
        }
        return duration
    }

}
