/*
 * Long-click listener shared by two adapters. Action 0 casts the adapter to ThumbnailAdapter, and
 * any other value casts it to OptionsAdapter. Both find the action under the holder and show its
 * textId as a toast.
 */
package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderLongClick implements View.OnLongClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ViewHolderLongClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                ThumbnailAdapter  thumbnailAdapter = (ThumbnailAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(thumbnailAdapter, "this$0");
                RecyclerView.ViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The layout position can be out of range, for example -1 when the holder has no
                // position, or stale after the list shrank. Such positions become null and no
                // toast is shown, so position 4 in a four-item list does nothing.
                int layoutPosition = holder.getLayoutPosition();
                boolean inRange = false;
                if (layoutPosition >= 0 && layoutPosition < thumbnailAdapter.getItems().size()) {
                    inRange = true;
                }
                Integer position = inRange ? Integer.valueOf(layoutPosition) : null;
                if (position != null) {
                    MediaUtils.showToast(thumbnailAdapter.activity, thumbnailAdapter.getItems().get(position.intValue()).textId, true);
                    break;
                }
                break;
            default:
                // Same range check, made against OptionsAdapter.getCurrentItems, whose entries are
                // cast to MyAction.
                OptionsAdapter optionsAdapter = (OptionsAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(optionsAdapter, "this$0");
                RecyclerView.ViewHolder holder2 = this.holder;
                Intrinsics.checkNotNullParameter(holder2, "$holder");
                int layoutPosition2 = holder2.getLayoutPosition();
                boolean inRange2 = false;
                if (layoutPosition2 >= 0 && layoutPosition2 < optionsAdapter.getCurrentItems().size()) {
                    inRange2 = true;
                }
                Integer position2 = inRange2 ? Integer.valueOf(layoutPosition2) : null;
                if (position2 != null) {
                    MediaUtils.showToast(optionsAdapter.activity, ((MyAction) optionsAdapter.getCurrentItems().get(position2.intValue())).textId, true);
                    break;
                }
                break;
        }
        // The long click is always reported as consumed, even when no toast was shown.
        return true;
    }
}
