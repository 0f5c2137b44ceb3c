/*
 * Holds the title, subtitle, duration, thumbnail and selection checkbox of an audio row, which
 * ItemListAdapter fills on bind. Each view is found once here and null-checked, so a layout
 * missing one of these ids fails at creation rather than while scrolling.
 */
package app.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SelectableItemHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView durationView;
   public final ImageView thumbView;
   public final CheckBox selectionBox;

   public SelectableItemHolder(View itemView) {
      super(itemView);
      View findViewById = this.itemView.findViewById(2131362798);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.titleView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362788);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.subtitleView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362787);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.durationView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362792);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.thumbView = (ImageView)findViewById;
      // On each successful bind, the adapter shows one of the checkbox and the thumbnail and hides
      // the other.
      findViewById = this.itemView.findViewById(2131362789);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.selectionBox = (CheckBox)findViewById;
   }
}
