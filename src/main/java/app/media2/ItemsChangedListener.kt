/*
 * AsyncListDiffer calls onCurrentListChanged after each submitted list is committed. Both lists
 * are ignored, and nothing happens while onItemsChangedHandler is null.
 */
package app.media2

import androidx.recyclerview.widget.AsyncListDiffer
import app.media.AudioItem

/**
 * Tells the recordings adapter's owner each time a submitted list has been applied, so the screen
 * can refresh what depends on the rows (empty message, selection toolbar).
 */
class ItemsChangedListener(private val adapter: MyAudiosAdapter) : AsyncListDiffer.ListListener<AudioItem> {
    override fun onCurrentListChanged(previousList: List<AudioItem>, currentList: List<AudioItem>) {
        adapter.onItemsChangedHandler?.invoke()
    }
}
