/*
 * Backs a RecyclerView of MediaFile rows whose list is held by an AsyncListDiffer, so every read
 * goes through getItems and sees the list the differ last committed. Row listeners are attached
 * once per holder in onCreateViewHolder. At tap time they look up the row through getItemPosition,
 * then route to onItemClick, toggleSelection or onSelectionChange depending on selectionMode.
 * Selection state lives on the MediaFile objects themselves plus the running selectedCount, which
 * toggleSelection and clearSelection keep in step. onBindViewHolder reads selectionMode and each
 * flagged mark to draw the checkboxes.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellania.changebgofvideo.R;
import com.pellania.fragments.MyVideosFragment;

import java.util.List;

import app.media.MediaFile;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The saved videos list. A tap opens a video, or toggles it while selection mode is on; a long tap
 * starts selection mode; the row's card opens the video's menu. A video is selected while its
 * flagged mark is set, and every selection change hands the new selected count to onItemLongClick.
 */
public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final MyVideosFragment fragment;
   public final RecyclerView recyclerView;
   /**
    * Owns the current list, and the adapter is passed in so the differ can post row updates back
    * to it; getItemCount and getItems both read its current list.
    */
   public final AsyncListDiffer<MediaFile> diffHelper;
   // Receives the tapped position.
   public Function1 onItemClick;
   // Receives the selected count after every selection change.
   public Function1 onItemLongClick;
   // Receives the card view and its position.
   public Function2 onSelectionChange;
   /**
    * Read at bind time to show or hide every checkbox, and at tap time to decide between opening
    * and toggling.
    */
   public boolean selectionMode;
   /**
    * Running total of flagged videos, changed by one per toggle and reset to zero only by
    * clearSelection; for example 2 selected plus a tap on an unmarked row gives 3.
    */
   public int selectedCount;

   public VideoAdapter(MyVideosFragment fragment, RecyclerView recyclerView) {
      this.fragment = fragment;
      this.recyclerView = recyclerView;
      this.diffHelper = new AsyncListDiffer(this, new DiffCallback(7));
   }

   public final List<MediaFile> getItems() {
      return this.diffHelper.getCurrentList();
   }

   /** Unmarks every video and redraws all rows. */
   public final void clearSelection() {
      List<MediaFile> items = getItems();
      for (MediaFile video : items) {
         video.flagged = false;
      }
      this.selectedCount = 0;
      // Every row is redrawn because any of them may have had its checkbox ticked. No callback is
      // fired here, so listeners are not told the count went to zero.
      notifyItemRangeChanged(0, items.size());
   }

   public final void setSelectionMode(boolean enabled) {
      this.selectionMode = enabled;
      // All rows rebind so each checkbox appears or disappears; turning the mode off leaves
      // flagged marks and selectedCount as they are.
      notifyItemRangeChanged(0, getItems().size());
   }

   /** The row of the given row view, or null while the list is changing under it. */
   public final Integer getItemPosition(View view) {
      // getChildAdapterPosition gives a negative value (NO_POSITION) when the view is not bound or
      // a layout is pending. The upper check also guards against a stale index after the differ
      // has swapped in a shorter list.
      int position = this.recyclerView.getChildAdapterPosition(view);
      if (position < 0 || position >= getItems().size()) {
         return null;
      }
      return position;
   }

   /** Toggles the video of the given row view. */
   public final void toggleSelection(View view) {
      Integer position = getItemPosition(view);
      if (position == null) {
         return;
      }
      MediaFile video = getItems().get(position);
      video.flagged = !video.flagged;
      // The count follows the mark just set: +1 when it became flagged, -1 when it was cleared.
      this.selectedCount += video.flagged ? 1 : -1;
      notifyItemChanged(position);
      if (this.onItemLongClick != null) {
         this.onItemLongClick.invoke(this.selectedCount);
      }
   }

   @Override
   public final int getItemCount() {
      return this.diffHelper.getCurrentList().size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SelectableItemHolder h = (SelectableItemHolder) holder;
      MediaFile video = getItems().get(position);
      h.titleView.setText(video.name);
      h.subtitleView.setText(video.size);
      h.durationView.setText(video.album);
      h.selectionBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
      h.selectionBox.setChecked(video.flagged);
      // Glide loads the thumbnail from the video's media URI into the row's image view, replacing
      // whatever a recycled holder showed before.
      Glide.with(h.thumbView).load(video.getMediaUri()).into(h.thumbView);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectable, parent, false);
      SelectableItemHolder holder = new SelectableItemHolder(view);
      // The listener is made once per holder, so the position is looked up per tap rather than
      // captured; a captured position would go stale as rows move.
      view.setOnClickListener(v -> {
         Integer position = getItemPosition(v);
         if (position == null) {
            return;
         }
         if (this.selectionMode) {
            toggleSelection(v);
         } else if (this.onItemClick != null) {
            this.onItemClick.invoke(position);
         }
      });
      view.setOnLongClickListener(v -> {
         Integer position = getItemPosition(v);
         if (position == null) {
            return false;
         }
         if (!this.selectionMode) {
            // Turning the mode on first makes the tapped row's checkbox visible before it is
            // toggled, so the first long tap both starts selection and selects that video.
            setSelectionMode(true);
         }
         toggleSelection(v);
         // Consuming the long tap keeps Android from also firing the row's click listener, which
         // would toggle the same video a second time.
         return true;
      });
      // A non-clickable checkbox does not take the touch, so a tap on it reaches the row's
      // listener, which keeps flagged and selectedCount in step.
      holder.selectionBox.setClickable(false);
      view.findViewById(R.id.item_card).setOnClickListener(v -> {
         // The row view is used rather than the card because getChildAdapterPosition needs a
         // direct child of the RecyclerView. The card handler does nothing while selection mode is
         // on.
         Integer position = getItemPosition(view);
         if (position != null && !this.selectionMode && this.onSelectionChange != null) {
            this.onSelectionChange.invoke(v, position);
         }
      });
      return holder;
   }
}
