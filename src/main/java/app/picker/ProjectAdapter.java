/*
 * Binds rows from the AsyncListDiffer's current list. Each click handler looks its row up at click
 * time through positionOf and drops clicks while the list is changing. Selection state lives on
 * the ProjectInfo objects and in selectedCount, which toggle keeps in step and reports.
 * selectionMode only changes checkbox visibility and what a tap does, and clearSelection leaves it
 * as it is.
 */
package app.picker;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellania.changebgofvideo.R;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;
import java.util.List;

import app.data.ProjectInfo;
import app.media.MediaUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The saved projects list. A tap opens a project, or toggles it while selection mode is on; a long
 * tap starts selection mode; the row's card opens the project's menu. Every selection change
 * hands the new selected count to onItemLongClick.
 */
public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final MyProjectsFragment fragment;
   public final RecyclerView recyclerView;
   public final AsyncListDiffer<ProjectInfo> differ;
   // Receives the tapped position.
   public Function1 onItemClick;
   // Receives the selected count after every selection change.
   public Function1 onItemLongClick;
   // Receives the card view and its position.
   public Function2 onItemAction;
   public boolean selectionMode;
   /**
    * A running total kept by toggle and clearSelection, never recounted from the items.
    */
   public int selectedCount;

   public ProjectAdapter(MyProjectsFragment fragment, RecyclerView recyclerView) {
      this.fragment = fragment;
      this.recyclerView = recyclerView;
      this.differ = new AsyncListDiffer(this, new DiffCallback(3));
   }

   public final List<ProjectInfo> getItems() {
      return this.differ.getCurrentList();
   }

   /** Unmarks every project and redraws all rows. */
   public final void clearSelection() {
      List<ProjectInfo> items = getItems();
      for (ProjectInfo project : items) {
         project.selected = false;
      }
      this.selectedCount = 0;
      // Redraws the whole range so every checkbox clears, including rows whose project was not
      // selected.
      notifyItemRangeChanged(0, items.size());
   }

   public final void enableSelection(boolean enabled) {
      this.selectionMode = enabled;
      // Rebinds every row so each checkbox is shown or hidden to match the new mode.
      notifyItemRangeChanged(0, getItems().size());
   }

   // The row under the clicked view, or -1 while the list is changing under it.
   private int positionOf(View view) {
      // getChildAdapterPosition needs a direct child of the RecyclerView, which is why the card
      // handler passes the row rather than the card.
      int position = this.recyclerView.getChildAdapterPosition(view);
      if (position < 0 || position >= getItems().size()) {
         return -1;
      }
      return position;
   }

   private void toggle(int position) {
      ProjectInfo project = getItems().get(position);
      project.selected = !project.selected;
      // Adds or removes one: with 2 selected, marking a third gives 3, and unmarking it gives 2
      // again.
      this.selectedCount += project.selected ? 1 : -1;
      notifyItemChanged(position);
      if (this.onItemLongClick != null) {
         this.onItemLongClick.invoke(this.selectedCount);
      }
   }

   @Override
   public final int getItemCount() {
      return this.differ.getCurrentList().size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SelectableItemHolder h = (SelectableItemHolder) holder;
      ProjectInfo project = getItems().get(position);
      h.titleView.setText(project.title);
      h.subtitleView.setText(project.size);
      // The date is shown in the device's short date format for the row's context.
      h.durationView.setText(DateFormat.getDateFormat(h.itemView.getContext()).format(project.date));
      h.selectionBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
      h.selectionBox.setChecked(project.selected);
      // The thumbnail is a file name inside the project's own folder under Projects.
      if (project.thumbnail != null && project.path != null) {
         File projectDir = new File(MediaUtils.getProjectsDir(h.itemView.getContext()), project.path);
         Glide.with(h.thumbView).load(new File(projectDir, project.thumbnail)).into(h.thumbView);
      } else {
         // Cleared so a recycled row does not keep another project's thumbnail.
         h.thumbView.setImageDrawable(null);
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectable, parent, false);
      SelectableItemHolder holder = new SelectableItemHolder(view);
      view.setOnClickListener(v -> {
         int position = positionOf(v);
         if (position < 0) {
            return;
         }
         // In selection mode a tap only toggles the row and onItemClick is not called.
         if (this.selectionMode) {
            toggle(position);
         } else if (this.onItemClick != null) {
            this.onItemClick.invoke(position);
         }
      });
      view.setOnLongClickListener(v -> {
         int position = positionOf(v);
         if (position < 0) {
            return false;
         }
         // A long tap outside selection mode turns the mode on first, so the pressed row becomes
         // the first selected one.
         if (!this.selectionMode) {
            enableSelection(true);
         }
         toggle(position);
         return true;
      });
      // Not clickable, so taps on the checkbox reach the row and go through toggle, keeping
      // selectedCount in step.
      holder.selectionBox.setClickable(false);
      view.findViewById(R.id.item_card).setOnClickListener(v -> {
         int position = positionOf(view);
         // The card reports to onItemAction only while selection mode is off.
         if (position >= 0 && !this.selectionMode && this.onItemAction != null) {
            this.onItemAction.invoke(v, position);
         }
      });
      return holder;
   }
}
