/*
 * Builds each row in code as a ConstraintLayout holding one TextView. Each bind fills the text and
 * typeface from the FontEntry at that position. It also sets the row and action-button listeners
 * again, bound to the current holder.
 */
package app.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.MediaUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Font menu adapter: one row per font entry, with a selected row and the listeners its rows
 * report to. options, fonts and items name the same list.
 */
public class OptionsAdapterHolder extends RecyclerView.Adapter<MenuRowHolder> {
   public final Fragment fragment;
   public List options;
   public List fonts;
   public List items;
   public Function0 callback;
   public Function1 progressListener;
   public Function2 listener;
   public int selectedPosition;
   /**
    * Both start at 0, so row 0 binds as selected until selectedPosition is set.
    */
   public int previousPosition;

   public OptionsAdapterHolder(Fragment fragment, List options) {
      this.fragment = fragment;
      setOptions(options);
   }

   /**
    * Points all three fields at the same list without copying it or notifying, so the caller must
    * tell the adapter about the change.
    */
   public final void setOptions(List options) {
      this.options = options;
      this.fonts = options;
      this.items = options;
   }

   @Override
   public int getItemCount() {
      return options.size();
   }

   @Override
   public MenuRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ConstraintLayout row = new ConstraintLayout(parent.getContext());
      // The row shows the font's name written in that font.
      TextView name = new TextView(parent.getContext());
      // setPadding takes pixels, so this padding does not scale with screen density.
      name.setPadding(24, 12, 24, 12);
      row.addView(name);
      return new MenuRowHolder(viewType, row);
   }

   @Override
   public void onBindViewHolder(MenuRowHolder holder, int position) {
      FontEntry font = (FontEntry) options.get(position);
      TextView name = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
      int dot = font.name.lastIndexOf('.');
      // Drops the text from the last dot on: "Serif.ttf" shows as "Serif", and a name with no dot
      // shows unchanged.
      name.setText(dot < 0 ? font.name : font.name.substring(0, dot));
      name.setTypeface(MediaUtils.loadFont(fragment.requireContext(), font.name));
      holder.itemView.setSelected(position == selectedPosition);
      holder.itemView.setOnClickListener(new RowClickListener(0, this, holder));
      View actionButton = holder.actionButton;
      if (actionButton != null) {
         actionButton.setOnClickListener(new ClickHandler(this, 0, holder));
      }
   }
}
