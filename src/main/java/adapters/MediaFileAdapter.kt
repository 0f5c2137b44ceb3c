/*
 * Shows media files in rows that either open a file or, in selection mode, toggle it. A running
 * count of toggled files is kept in selectedCount. Positions are read from the RecyclerView at tap
 * time through getItemPosition. That call also drops taps whose position falls outside items. Only
 * toggleSelection keeps the count in step; changing flagged marks or items anywhere else leaves
 * the count as it was.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaFile
import app.picker.SelectableItemHolder
import com.bumptech.glide.Glide
import com.pellania.changebgofvideo.R

/**
 * A list of media files. A row tap hands its position to [onItemClick], or toggles the row while
 * selection mode is on; the row's card hands its view and position to [onMoreClick]. A file is
 * selected while its flagged mark is set.
 */
class MediaFileAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<SelectableItemHolder>() {

    val items = ArrayList<MediaFile>()

    var selectionMode = false

    var selectedCount = 0

    var onItemClick: ((Int) -> Unit)? = null

    var onMoreClick: ((View, Int) -> Unit)? = null

    /** The position of the given row view, or null while the list is changing under it. */
    fun getItemPosition(row: View): Int? {
        val position = recyclerView.getChildAdapterPosition(row)
        // Checks both NO_POSITION (-1) and the end of items, so a stale position never indexes
        // past the list.
        return if (position < 0 || position >= items.size) null else position
    }

    /** Toggles the file of the given row view. */
    fun toggleSelection(row: View) {
        val position = getItemPosition(row) ?: return
        val file = items[position]
        file.flagged = !file.flagged
        // Example: with two files flagged, turning a third on makes the count 3, and turning it
        // off again makes it 2.
        selectedCount += if (file.flagged) 1 else -1
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selectable, parent, false)
        val holder = SelectableItemHolder(view)
        holder.selectionBox.isClickable = false
        view.setOnClickListener { row ->
            if (selectionMode) {
                toggleSelection(row)
            } else {
                getItemPosition(row)?.let { onItemClick?.invoke(it) }
            }
        }
        view.findViewById<View>(R.id.item_card).setOnClickListener { card ->
            if (!selectionMode) getItemPosition(view)?.let { onMoreClick?.invoke(card, it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SelectableItemHolder, position: Int) {
        val file = items[position]
        holder.titleView.text = file.name
        holder.subtitleView.text = file.size
        // The holder's duration slot shows the file's folder.
        holder.durationView.text = file.folder
        holder.selectionBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.selectionBox.isChecked = file.flagged
        Glide.with(holder.thumbView).load(file.getMediaUri()).into(holder.thumbView)
    }
}
