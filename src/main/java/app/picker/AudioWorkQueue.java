/*
 * Looks up the holder of the pressed view and its binding position and checks that position
 * against the differ's current list. It then passes the item at that position to the listener.
 */
package app.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

/** Long click on a row of ItemListAdapter: hands the pressed item to the long-click listener. */
public final class AudioWorkQueue implements View.OnLongClickListener {
   public final ItemListAdapter adapter;
   public final int kind;

   public AudioWorkQueue(ItemListAdapter adapter, int kind) {
      this.adapter = adapter;
      this.kind = kind;
   }

   @Override
   public final boolean onLongClick(View view) {
      RecyclerView.ViewHolder holder = adapter.recyclerView.findContainingViewHolder(view);
      Function1 listener = adapter.longClickListener;
      // Returning false leaves the long press unconsumed. No item is reported for a detached view,
      // a missing listener, or a position that is -1 or past the end of the list.
      if (holder == null || listener == null) {
         return false;
      }
      int position = holder.getBindingAdapterPosition();
      if (position < 0 || position >= adapter.differ.getCurrentList().size()) {
         return false;
      }
      listener.invoke(adapter.differ.getCurrentList().get(position));
      return true;
   }
}
