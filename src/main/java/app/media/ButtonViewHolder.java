/*
 * Holds one image button for a RecyclerView row, found once by resource id when the holder is
 * built.
 */
package app.media;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final ImageButton button;

    public ButtonViewHolder(View view) {
        super(view);
        // If the view is missing, this throws right here and not later at bind time. If the view
        // has another type, the cast below throws.
        View findViewById = this.itemView.findViewById(2131362070);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.button = (ImageButton) findViewById;
    }
}
