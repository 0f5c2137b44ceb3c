/*
 * Shows a list of audio items in a RecyclerView. The list is held by an AsyncListDiffer using
 * DiffCallback kind 0, so updates are diffed off the main thread and rows rebind only when item
 * identity or title changes. onCreateViewHolder inflates a row, wires click and long-click
 * listeners onto two of its views and wraps it in a SelectableItemHolder; onBindViewHolder fills
 * that holder from the differ's current list.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AudioItem;
import app.ui.AppUtilsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemListAdapter extends RecyclerView.Adapter {
   public final RecyclerView recyclerView;
   public final AsyncListDiffer differ;
   public final OutputSurface itemClickHandler;
   public Function1 longClickListener;
   public int selectedPosition;
   public Function1 selectionListener;

   public ItemListAdapter(RecyclerView recyclerView) {
      super();
      this.recyclerView = recyclerView;
      this.differ = new AsyncListDiffer(this, new DiffCallback(0));
      // Created once and shared by every row, unlike the listeners made for each row in
      // onCreateViewHolder.
      this.itemClickHandler = new OutputSurface(this, 1);
   }

   @Override
   public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      SelectableItemHolder h = (SelectableItemHolder)holder;
      Intrinsics.checkNotNullParameter(h, "holder");

      AudioItem item;
      boolean isSelected;
      // A failure while reading the item or setting its text is logged and binding stops, so the
      // checkbox and icon keep whatever a previous bind left on this recycled row.
      try {
         item = (AudioItem)this.differ.getCurrentList().get(position);
         Intrinsics.checkNotNullExpressionValue((Object)item, "get(...)");
         h.titleView.setText(item.title);
         h.subtitleView.setText(item.artist);
         h.durationView.setText(item.duration);
         isSelected = item.marked;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      CheckBox chkIsSelected = h.selectionBox;
      ImageView imageView = h.thumbView;
      try {
         // A marked item shows the checkbox and hides the icon; an unmarked item shows the icon
         // and hides the checkbox.
         if (isSelected) {
            AppUtilsKt.showView(chkIsSelected);
            AppUtilsKt.hideView(imageView);
         } else {
            AppUtilsKt.hideView(chkIsSelected);
            AppUtilsKt.showView(imageView);
         }

         // Icon precedence is favorite, then recording, then corrupted, then the default, so an
         // item that is both favorite and corrupted shows the favorite icon.
         if(item.isFavorite) {
            imageView.setImageResource(2131231136);
         } else if(item.isRecording) {
            imageView.setImageResource(2131231040);
         } else if (item.isCorrupted) {
            imageView.setImageResource(2131231130);
         } else {
            imageView.setImageResource(2131231125);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558501, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
      // Listeners are attached once per created row rather than on each bind.
      view.findViewById(2131362796).setOnClickListener(this.itemClickHandler);

      view.findViewById(2131362035).setOnClickListener(new OutputSurface(this, 0));
      view.findViewById(2131362035).setOnLongClickListener(new AudioWorkQueue(this,0));

      return new SelectableItemHolder(view);
   }

   @Override
   public final int getItemCount() {
      // Reads the same differ list that onBindViewHolder indexes, so the count and the positions
      // stay in step.
      return this.differ.getCurrentList().size();
   }
}
