package app.media;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.v0_2;

import P4.h_2;

public final class ButtonViewHolder extends v0_2 {
    public final ImageButton button;

    public ButtonViewHolder(View view) {
        super(view);
        // Looks up the button view by its resource id.
        View findViewById = this.itemView.findViewById(2131362070);
        h_2.e(findViewById, "findViewById(...)");
        this.button = (ImageButton) findViewById;
    }
}
