/*
 * Click listener for rows of an OptionsAdapterHolder. Action 1 fires the adapter's callback, and
 * any other action makes the tapped row the selected one and reports its position. The selection
 * state lives on the adapter and is shared by every listener of that adapter.
 */
package app.picker;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RowClickListener implements View.OnClickListener {
   public final int action;
   public final OptionsAdapterHolder adapter;
   public final MenuRowHolder holder;

   public RowClickListener(int action, OptionsAdapterHolder adapter, MenuRowHolder holder) {
      super();
      this.action = action;
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(final View view) {
      OptionsAdapterHolder adapter = this.adapter;
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      MenuRowHolder holder = this.holder;
      Intrinsics.checkNotNullParameter(holder, "$holder");
      if (this.action == 1) {
         Function0 callback = adapter.callback;
         if (callback != null) {
            callback.invoke();
         }
      } else {
         final int layoutPosition = holder.getLayoutPosition();
         adapter.selectedPosition = layoutPosition;
         // The old position is notified before previousPosition is overwritten, so both rows
         // rebind: with row 2 selected, tapping row 5 redraws rows 2 and 5 and leaves
         // previousPosition at 5. Tapping the already-selected row notifies it twice.
         adapter.notifyItemChanged(adapter.previousPosition);
         adapter.notifyItemChanged(adapter.selectedPosition);
         adapter.previousPosition = adapter.selectedPosition;
         Function1 progressListener = adapter.progressListener;
         if (progressListener != null) {
            progressListener.invoke(layoutPosition);
         }
      }

   }
}
