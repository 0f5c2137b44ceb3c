/*
 * Holds the five views of a detail list row: title, subtitle, size, date and icon. They are looked
 * up once when the holder is created, so binding code can set them without searching the layout
 * again. Each lookup is null-checked, and each cast checks the widget type, so a layout lacking
 * one of these ids or using another widget fails at construction rather than during binding.
 */
package app.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DetailItemHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView sizeView;
   public final TextView dateView;
   public final ImageView iconView;

   public DetailItemHolder(View itemView) {
      super(itemView);
      View findViewById = this.itemView.findViewById(2131362992);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.titleView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362991);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.subtitleView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362985);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.sizeView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362983);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.dateView = (TextView)findViewById;
      findViewById = this.itemView.findViewById(2131362927);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.iconView = (ImageView)findViewById;
   }
}
