/*
 * View holder for a video list row that looks up its eight child views once, in the constructor,
 * and exposes them as final fields for binding code.
 */
package app.picker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoItemHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView sizeText;
    public final ImageView thumbnailImage;
    public final ImageButton menuButton;
    public final ImageView checkIcon;
    public final ImageView overlayIcon;

    public VideoItemHolder(View view) {
        super(view);
        // Each view is cast to its widget type here, so a different widget under an id throws
        // ClassCastException at creation, while a missing id leaves the field null.
        View findViewById = this.itemView.findViewById(2131362931);
        this.titleText = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(2131362849);
        this.subtitleText = (TextView) findViewById2;
        // The date and size views are the two this holder adds over the image row holder; its
        // other six ids match that holder's.
        View findViewById3 = this.itemView.findViewById(2131362191);
        this.dateText = (TextView) findViewById3;
        View findViewById4 = this.itemView.findViewById(2131361999);
        this.sizeText = (TextView) findViewById4;
        View findViewById5 = this.itemView.findViewById(2131362927);
        this.thumbnailImage = (ImageView) findViewById5;
        View findViewById6 = this.itemView.findViewById(2131362844);
        this.menuButton = (ImageButton) findViewById6;
        View findViewById7 = this.itemView.findViewById(2131362090);
        this.checkIcon = (ImageView) findViewById7;
        View findViewById8 = this.itemView.findViewById(2131362975);
        this.overlayIcon = (ImageView) findViewById8;
    }
}
