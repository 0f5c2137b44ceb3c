/*
 * Holds the views of a menu row built from a ConstraintLayout. Only type 0 looks up the header,
 * divider, action button and icon; for any other type all four fields stay null, so code that uses
 * them must check the type or check for null.
 */
package app.picker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class MenuRowHolder extends RecyclerView.ViewHolder {
   public View headerView;
   public View dividerView;
   public ImageButton actionButton;
   public ImageView iconView;

   public MenuRowHolder(int type, ConstraintLayout layout) {
      super((View)layout);
      if (type == 0) {
         this.headerView = (View)layout.findViewById(2131362980);
         this.dividerView = (View)layout.findViewById(2131362144);
         this.actionButton = (ImageButton)layout.findViewById(2131362145);
         this.iconView = (ImageView)layout.findViewById(2131362281);
      }
   }
}
