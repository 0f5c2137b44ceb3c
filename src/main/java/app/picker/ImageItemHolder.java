/*
 * View holder for an image list row that looks up its seven child views once, in the constructor,
 * so binding code reaches them through final fields instead of searching the view tree on each
 * bind.
 */
package app.picker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView durationText;
    public final ImageView thumbnailImage;
    public final ImageButton menuButton;
    public final ImageView checkIcon;
    public final ImageView overlayIcon;

    public ImageItemHolder(View itemView) {
        super(itemView);
        // Each lookup is cast straight to its widget type, so a different widget under one of
        // these ids throws ClassCastException when the holder is created, while a missing id
        // leaves the field null.
        View findViewById = itemView.findViewById(2131362931);
        this.titleText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131362849);
        this.subtitleText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131362138);
        this.durationText = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(2131362927);
        this.thumbnailImage = (ImageView) findViewById4;
        View findViewById5 = itemView.findViewById(2131362844);
        this.menuButton = (ImageButton) findViewById5;
        View findViewById6 = itemView.findViewById(2131362090);
        this.checkIcon = (ImageView) findViewById6;
        // This lookup goes through the inherited itemView field, which super(itemView) has already
        // set to the same view.
        View findViewById7 = this.itemView.findViewById(2131362975);
        this.overlayIcon = (ImageView) findViewById7;
    }
}
