package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.v0_2;

import P4.h_2;

/**
 * Holds the icon, label and container views of one list row.
 */
public final class ItemViewHolder extends v0_2 {
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;

    public ItemViewHolder(View view) {
        super(view);
        View findViewById = this.itemView.findViewById(2131362317);
        h_2.e(findViewById, "findViewById(...)");
        this.icon = (ImageView) findViewById;
        View findViewById2 = this.itemView.findViewById(2131362907);
        h_2.e(findViewById2, "findViewById(...)");
        this.label = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(2131362794);
        h_2.e(findViewById3, "findViewById(...)");
        this.container = (LinearLayout) findViewById3;
    }
}
