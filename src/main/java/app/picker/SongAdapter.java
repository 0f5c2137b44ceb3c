/*
 * Rows come from the differ's current list. The listeners set in onCreateViewHolder look their row
 * up at click time through positionOf, so a recycled holder reports the row it now shows. Marks
 * live on the SoundFileInfo objects, and toggle keeps selectedCount in step. There is no separate
 * selection mode, so a tap always goes to onClickListener.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import java.util.List;

import app.media.SoundFileInfo;
import app.media2.RecordingActionHandler;
import app.media2.SongItemViewHolder;
import app.ui.AppUtilsKt;
import kotlin.jvm.functions.Function1;

/**
 * The song chooser's list. A tap on a row hands its position to onClickListener (the chooser
 * plays it); the check button or a long tap marks or unmarks the song and hands the new selected
 * count to onLongClickListener; the menu icon shows the song's details.
 */
public final class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final RecyclerView recyclerView;
   public final AsyncListDiffer<SoundFileInfo> differ;
   public Function1 onClickListener;
   public Function1 onLongClickListener;
   /**
    * Changed only by toggle, one step per mark or unmark.
    */
   public int selectedCount;

   public SongAdapter(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      this.differ = new AsyncListDiffer(this, new DiffCallback(1));
   }

   public final List<SoundFileInfo> getCurrentList() {
      return this.differ.getCurrentList();
   }

   // The row holding the clicked view, or -1 while the list is changing under it.
   private int positionOf(View view) {
      // Every handler passes the row view, not the tapped child, because getChildAdapterPosition
      // works only on direct children.
      int position = this.recyclerView.getChildAdapterPosition(view);
      if (position < 0 || position >= getCurrentList().size()) {
         return -1;
      }
      return position;
   }

   private void toggle(int position) {
      SoundFileInfo song = getCurrentList().get(position);
      song.selected = !song.selected;
      // With 1 song marked, marking another gives 2, and that count goes to onLongClickListener.
      this.selectedCount += song.selected ? 1 : -1;
      notifyItemChanged(position);
      if (this.onLongClickListener != null) {
         this.onLongClickListener.invoke(this.selectedCount);
      }
   }

   @Override
   public final int getItemCount() {
      return this.differ.getCurrentList().size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SongItemViewHolder h = (SongItemViewHolder) holder;
      SoundFileInfo song = getCurrentList().get(position);
      h.titleText.setText(song.title);
      h.subtitleText.setText(song.artist);
      // The menu icon is shown on every bind, whatever the song's state.
      AppUtilsKt.showView(h.menuIcon);
      // A marked row shows the check icon in place of the thumbnail; the two are always opposite.
      AppUtilsKt.setViewShown(h.checkIcon, song.selected);
      AppUtilsKt.setViewShown(h.thumbnail, !song.selected);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
      SongItemViewHolder holder = new SongItemViewHolder(view);
      // A tap never changes marks; it only reports the position.
      holder.rootLayout.setOnClickListener(v -> {
         int position = positionOf(view);
         if (position >= 0 && this.onClickListener != null) {
            this.onClickListener.invoke(position);
         }
      });
      // A long tap marks or unmarks the row just as the check button does, and returns false only
      // for a stale row.
      holder.rootLayout.setOnLongClickListener(v -> {
         int position = positionOf(view);
         if (position < 0) {
            return false;
         }
         toggle(position);
         return true;
      });
      // Here the row's end button selects the song rather than opening a menu.
      holder.checkButton.setImageResource(R.drawable.ic_check);
      holder.checkButton.setContentDescription(parent.getContext().getString(R.string.select));
      // The menu icon opens the song's details.
      holder.menuIcon.setImageResource(R.drawable.ic_more);
      holder.menuIcon.setOnClickListener(v -> {
         int position = positionOf(view);
         if (position >= 0) {
            // The button's context must be a MainActivity, or this cast throws ClassCastException;
            // the song is passed through toAudioItem first.
            RecordingActionHandler.showSongInfo((MainActivity) v.getContext(), MainActivity.toAudioItem(getCurrentList().get(position)));
         }
      });
      holder.checkButton.setOnClickListener(v -> {
         int position = positionOf(view);
         if (position >= 0) {
            toggle(position);
         }
      });
      return holder;
   }
}
