/*
 * Backs a RecyclerView list of MyAction options, each shown as an optional icon and a text label.
 * The items live in an AsyncListDiffer, so getItemCount and onBindViewHolder both read the
 * differ's current list. Each new holder gets a tap handler and a long-press handler on its
 * container, created with this adapter and that holder.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;
import app.picker.ClickHandler;
import app.picker.DiffCallback;
import com.pellania.changebgofvideo.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OptionsAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    /**
     * Holds the displayed list; it computes list diffs off the main thread and sends the resulting
     * updates to this adapter.
     */
    public final AsyncListDiffer differ;
    public Function1 onItemTapped;

    public OptionsAdapter(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        this.differ = new AsyncListDiffer(this, new DiffCallback(6));
    }

    public final List<MyAction> getCurrentItems() {
        List list = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        return list;
    }

    @Override
    public final int getItemCount() {
        return getCurrentItems().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v0_2Var, int i2) {
        ItemViewHolder holder = (ItemViewHolder) v0_2Var;
        Intrinsics.checkNotNullParameter(holder, "holder");
        MyAction item = (MyAction) getCurrentItems().get(i2);
        ImageView ivIcon = holder.icon;
        // An imageId of -1 means the item has no icon; the drawable is cleared so a recycled
        // holder does not keep the icon of an earlier item.
        if (item.imageId != -1) {
            ivIcon.setImageResource(item.imageId);
        } else {
            ivIcon.setImageDrawable(null);
        }
        holder.label.setText(item.textId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        int id = 2131558499;
        View inflate = from.inflate(id, parent, false);
        Intrinsics.checkNotNull(inflate);
        ItemViewHolder holder = new ItemViewHolder(inflate);

        // Handlers are attached once per holder rather than on each bind; they are given the
        // holder itself, not a fixed position, so a recycled holder stays valid.
        ClickHandler listener = new ClickHandler(this, 3, holder);
        holder.container.setOnClickListener(listener);

        ViewHolderLongClick listener2 = new ViewHolderLongClick(this, holder, 1);
        holder.container.setOnLongClickListener(listener2);
        return holder;
    }
}
