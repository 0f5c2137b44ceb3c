/*
 * View holder for a thumbnail strip item that resolves its custom image view and the background
 * layout around it once, at construction, so binding and touch code can reuse them.
 */
package app.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.myviews.ThumbnailBgConstraintLayout;
import com.pellania.myviews.ThumbnailImageView;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public final ThumbnailBgConstraintLayout backgroundLayout;
    public final ThumbnailImageView thumbnailImage;

    public ThumbnailHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(2131362926);
        this.thumbnailImage = (ThumbnailImageView) findViewById;
        View findViewById2 = itemView.findViewById(2131362925);
        this.backgroundLayout = (ThumbnailBgConstraintLayout) findViewById2;
    }
}
