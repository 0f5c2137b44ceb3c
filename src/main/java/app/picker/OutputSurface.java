/*
 * Looks up the row's holder and position at click time and ignores clicks on detached or stale
 * rows. It reads the AudioItem from the differ's current list.
 */
package app.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AudioItem;

import kotlin.jvm.functions.Function1;

/**
 * Click on a row of ItemListAdapter. Kind 0 (the card) toggles the item's mark; kind 1 (the row)
 * makes it the selected row and reports it to the selection listener.
 */
public final class OutputSurface implements View.OnClickListener {
   public final ItemListAdapter adapter;
   public final int kind;

   public OutputSurface(ItemListAdapter adapter, int kind) {
      this.adapter = adapter;
      this.kind = kind;
   }

   @Override
   public final void onClick(View view) {
      RecyclerView.ViewHolder holder = adapter.recyclerView.findContainingViewHolder(view);
      if (holder == null) {
         return;
      }
      int position = holder.getBindingAdapterPosition();
      if (position < 0 || position >= adapter.differ.getCurrentList().size()) {
         return;
      }
      AudioItem item = (AudioItem) adapter.differ.getCurrentList().get(position);
      if (kind == 0) {
         // The mark is flipped on the item object itself, so only this row needs redrawing.
         item.marked = !item.marked;
         adapter.notifyItemChanged(position);
      } else {
         int previous = adapter.selectedPosition;
         adapter.selectedPosition = position;
         // Redraws both the old and the new selected row so the highlight moves; when they are the
         // same row it is simply redrawn twice.
         adapter.notifyItemChanged(previous);
         adapter.notifyItemChanged(position);
         Function1 listener = adapter.selectionListener;
         if (listener != null) {
            listener.invoke(item);
         }
      }
   }
}
