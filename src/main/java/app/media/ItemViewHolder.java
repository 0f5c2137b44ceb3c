/*
 * Row holder that finds an icon, a text label and a container layout in the item view once, when
 * constructed, so binding code can use the fields directly.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;

    public ItemViewHolder(View view) {
        super(view);
        // Each lookup throws if the id isn't found, and each cast throws if the view has a
        // different type. A layout lacking any of the three views therefore fails at construction.
        View findViewById = this.itemView.findViewById(2131362317);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.icon = (ImageView) findViewById;
        View findViewById2 = this.itemView.findViewById(2131362907);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.label = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(2131362794);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.container = (LinearLayout) findViewById3;
    }
}
