/*
 * Holds an image row's image, overlay and container views. They are found once at construction,
 * and a missing id or a wrong widget type fails here with an exception.
 */
package app.picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageRowHolder extends RecyclerView.ViewHolder {
   public final ImageView imageView;
   public final View overlayView;
   public final FrameLayout containerView;

   public ImageRowHolder(View view) {
      super(view);
      Intrinsics.checkNotNull(view);
      View findViewById = this.itemView.findViewById(2131362297);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.imageView = (ImageView)findViewById;
      findViewById = this.itemView.findViewById(2131362295);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      // The overlay is kept as a plain View, so any widget type works for it.
      this.overlayView = findViewById;
      findViewById = this.itemView.findViewById(2131362296);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.containerView = (FrameLayout)findViewById;
   }
}
