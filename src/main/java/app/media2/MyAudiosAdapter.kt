/*
 * Shows the audio list in a RecyclerView, with rows kept in an AsyncListDiffer. In normal mode a
 * row shows its menu icon, check button and a format badge. In selection mode those are hidden,
 * and each row shows a thumbnail or a check icon depending on its marked flag. Selection state
 * lives on the AudioItem objects themselves, and the callback fields let the owner react to clicks
 * and selection changes.
 */
package app.media2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.media.AudioItem
import app.picker.DiffCallback
import app.picker.ItemLongClickListener
import app.ui.hideView
import app.ui.setViewShown
import L2.showView
import com.pellania.changebgofvideo.R

class MyAudiosAdapter(
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The differ diffs lists off the main thread and dispatches updates to this adapter. The
     * registered ItemsChangedListener is told whenever the current list changes.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val differ =
        AsyncListDiffer<AudioItem>(this, DiffCallback(0) as DiffUtil.ItemCallback<AudioItem>)
            .apply {
                addListListener(ItemsChangedListener(this@MyAudiosAdapter))
            }

    /**
     * Reads the differ's current list on each access, so it always reflects the latest list
     * applied.
     */
    val items get() = differ.currentList

    @JvmField
    var onSelectionChanged: (() -> Unit)? = null
    var onItemClick: ((Int) -> Unit)? = null
    var onItemLongClickHandler: ((View, Int) -> Unit)? = null
    var onItemActionHandler: ((Int) -> Unit)? = null
    var onItemsChangedHandler: (() -> Unit)? = null
    @JvmField
    var selectionMode = false
    var onMoreClick: ((View, Int) -> Unit)? = null

    /**
     * Sets the mark on every item, redraws the whole range so each row picks up the new state, and
     * then notifies the selection listener.
     */
    fun setAllSelected(selected: Boolean) {
        for (song in items) song.marked = selected
        notifyItemRangeChanged(0, items.size)
        onSelectionChanged?.invoke()
    }

    /** Flips the item's mark and redraws its row; the caller refreshes the selection UI. */
    fun toggleSelection(item: AudioItem) {
        item.marked = !item.marked
        // indexOf compares by equals. If the item is not in the current list, the result is -1:
        // the mark is still flipped, but no row is redrawn.
        val position = items.indexOf(item)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    /**
     * Expects the view to be a direct child of recyclerView bound to a SongItemViewHolder,
     * otherwise the cast throws. A layout position outside the list, such as
     * RecyclerView.NO_POSITION (-1), yields null.
     */
    fun getPositionOf(view: View): Int? {
        val viewHolder = recyclerView.getChildViewHolder(view) as SongItemViewHolder
        val pos = viewHolder.layoutPosition
        if (pos !in items.indices) return null
        return pos
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Any exception thrown during binding is printed and swallowed, leaving the row only partly
     * updated.
     */
    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val holder = h as SongItemViewHolder

        try {
            val song = differ.currentList[position]

            holder.titleText.text = song.title

            val divider = holder.divider
            val checkButton = holder.checkButton
            val menuIcon = holder.menuIcon
            val separator = holder.separator
            val checkIcon = holder.checkIcon
            val thumbnail = holder.thumbnail
            val subtitle = holder.subtitleText
            // The format label is derived from the item's artist field by substring match.
            val extension = song.artist

            // A marked row shows the divider and thumbnail, while an unmarked row shows the check
            // icon instead.
            if (selectionMode) {
                hideView(menuIcon)
                hideView(checkButton)

                setViewShown(divider, song.marked)
                if (song.marked) {
                    showView(thumbnail)
                    hideView(checkIcon)
                } else {
                    hideView(thumbnail)
                    showView(checkIcon)
                }

                separator.background = null

                // Any value that contains neither "mp3" nor "m4a" is labelled "wav". For example,
                // "track.m4a" gives "m4a" and "track.ogg" gives "wav".
                subtitle.text =
                    when {
                        extension.contains("mp3") -> "mp3"
                        extension.contains("m4a") -> "m4a"
                        else -> "wav"
                    }
            } else {
                showView(menuIcon)
                showView(checkButton)

                hideView(thumbnail)
                hideView(checkIcon)
                hideView(divider)

                // In this mode only mp3 and m4a set a badge background and a subtitle; other
                // values run neither branch.
                when {
                    extension.contains("mp3") -> {
                        separator.setBackgroundResource(R.drawable.round_background)
                        subtitle.text = "mp3"
                    }

                    extension.contains("m4a") -> {
                        separator.setBackgroundResource(R.drawable.round_background2)
                        subtitle.text = "m4a"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_recycler_view, parent, false)

        // A single listener instance per holder handles clicks on the check button, the root
        // layout and the separator.
        val actionsListener = com.applovin.mediation.nativeAds.SharedClickListener(this, 28)

        return SongItemViewHolder(view).apply {
            checkButton.setOnClickListener(actionsListener)
            rootLayout.setOnClickListener(actionsListener)
            separator.setOnClickListener(actionsListener)
            rootLayout.setOnLongClickListener(ItemLongClickListener(this@MyAudiosAdapter, 5))
        }
    }
}
