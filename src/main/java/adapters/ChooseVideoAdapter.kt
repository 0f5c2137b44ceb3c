/*
 * Binds a list of MediaFile videos to selectable rows and turns each tap into either a pick or a
 * selection toggle. Selection lives on each MediaFile's flagged mark rather than in the adapter,
 * so it survives rebinding and recycling. The click listeners are set once per holder and read the
 * holder's current position on every tap, so a recycled row reports the item it now shows. Callers
 * fill items and must send the change notifications themselves.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaFile
import com.bumptech.glide.Glide
import com.pellania.changebgofvideo.R

/** The views of one row of the video chooser. */
class ChooseVideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.selectable_title)
    val subtitleView: TextView = view.findViewById(R.id.selectable_subtitle)
    val thumbView: ImageView = view.findViewById(R.id.selectable_thumb)
    val selectionBox: CheckBox = view.findViewById(R.id.selectable_check)
}

/**
 * The videos to choose from. A row tap hands its position to [onItemClick] unless selection mode
 * is on, where it toggles the row instead; a long tap turns selection mode on. A video is selected
 * while its flagged mark is set.
 */
class ChooseVideoAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<ChooseVideoViewHolder>() {

    val items = ArrayList<MediaFile>()

    var selectionMode = false

    /** Receives the tapped position outside selection mode. */
    var onItemClick: ((Int) -> Unit)? = null

    /**
     * In selection mode, toggles the video at [position] and returns false; otherwise returns true,
     * so the tap is taken as a pick.
     */
    fun handleSelection(position: Int): Boolean {
        if (!selectionMode) return true
        val video = items[position]
        video.flagged = !video.flagged
        notifyItemChanged(position)
        return false
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseVideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selectable, parent, false)
        val holder = ChooseVideoViewHolder(view)
        // The box only mirrors the flagged mark; taps fall through to the row, whose listener
        // below decides what they do.
        holder.selectionBox.isClickable = false
        view.setOnClickListener {
            // NO_POSITION comes while the row is being removed or laid out anew; such taps are
            // dropped.
            val position = holder.layoutPosition
            if (position != RecyclerView.NO_POSITION && handleSelection(position)) {
                onItemClick?.invoke(position)
            }
        }
        view.setOnLongClickListener {
            val position = holder.layoutPosition
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            if (!selectionMode) {
                // Entering selection mode rebinds every row, so every checkbox appears at once,
                // not just the tapped one.
                selectionMode = true
                notifyItemRangeChanged(0, items.size)
            }
            // The long-tapped video is toggled right away, so an unflagged one becomes the first
            // selected video.
            handleSelection(position)
            // Returning true consumes the long tap, so no click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ChooseVideoViewHolder, position: Int) {
        val video = items[position]
        holder.titleView.text = video.name
        holder.subtitleView.text = video.size
        // GONE rather than INVISIBLE, so rows outside selection mode leave no room for the box.
        holder.selectionBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.selectionBox.isChecked = video.flagged
        Glide.with(holder.thumbView).load(video.getMediaUri()).into(holder.thumbView)
    }
}
