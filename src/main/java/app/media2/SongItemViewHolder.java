/*
 * A RecyclerView view holder for one audio list row that looks up its nine child views once, at
 * construction, by fixed R.id values and keeps them in final fields. Each lookup is null-checked,
 * so a layout that lacks any of these ids fails here with an exception instead of later during
 * binding.
 */
package app.media2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.R;

import kotlin.jvm.internal.Intrinsics;

public final class SongItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Bound to item_audio_divider, while divider below is bound to item_audio_bottom_divider.
     */
    public final View separator;
    public final ImageView thumbnail;
    public final ImageView checkIcon;
    public final ImageView menuIcon;
    public final ImageButton checkButton;
    public final View divider;
    public final ConstraintLayout rootLayout;

    public SongItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
        // Every lookup goes through itemView, the same view passed to super.
        View findViewById = this.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleText = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitleText = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.item_audio_divider);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.separator = findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.item_audio_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.thumbnail = (ImageView) findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.item_audio_check);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.checkIcon = (ImageView) findViewById5;
        View findViewById6 = this.itemView.findViewById(R.id.item_audio_options);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.menuIcon = (ImageView) findViewById6;
        View findViewById7 = this.itemView.findViewById(R.id.item_audio_check_button);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.checkButton = (ImageButton) findViewById7;
        View findViewById8 = this.itemView.findViewById(R.id.item_audio_bottom_divider);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.divider = findViewById8;
        View findViewById9 = this.itemView.findViewById(R.id.item_audio_container);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        // The cast requires item_audio_container to be a ConstraintLayout; any other view type
        // throws ClassCastException.
        this.rootLayout = (ConstraintLayout) findViewById9;
    }
}
