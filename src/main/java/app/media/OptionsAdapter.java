package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.U_2;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.v0_2;
import app.picker.ClickHandler;
import app.picker.DiffCallback;
import com.pellania.changebgofvideo.MainActivity;
import O4.Function1;
import P4.Intrinsics;

import java.util.List;

/**
 * List adapter for contextual menu options; items come from an asynchronous differ, so the current
 * list can change between submissions.
 */
public final class OptionsAdapter extends U_2 {
    public final MainActivity activity;
    public final f_2 differ;
    public Function1 onItemTapped;

    public OptionsAdapter(MainActivity mainActivity) {
        Intrinsics.f(mainActivity, "activity");
        this.activity = mainActivity;
        this.differ = new f_2(this, new DiffCallback(6));
    }

    public final List<MyAction> getCurrentItems() {
        // The differ's current list is the only source of items; positions index into it.
        List list = this.differ.f;
        Intrinsics.e(list, "getCurrentList(...)");
        return list;
    }

    @Override
    public final int getItemCount() {
        return getCurrentItems().size();
    }

    @Override
    public final void onBindViewHolder(v0_2 v0_2Var, int i2) {
        ItemViewHolder holder = (ItemViewHolder) v0_2Var;
        Intrinsics.f(holder, "holder");
        MyAction item = (MyAction) getCurrentItems().get(i2);
        ImageView ivIcon = holder.icon;
        // An image id of -1 means no icon, and the drawable is cleared so a recycled view shows no
        // stale icon.
        if (item.imageId != -1) {
            ivIcon.setImageResource(item.imageId);
        } else {
            ivIcon.setImageDrawable(null);
        }
        holder.label.setText(item.textId);
    }

    @Override
    public final v0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.f(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        int id = 2131558499;
        View inflate = from.inflate(id, parent, false);
        Intrinsics.c(inflate);
        ItemViewHolder holder = new ItemViewHolder(inflate);

        // Tap and long-press listeners are set once per holder and are expected to resolve the
        // item from the holder's position at event time.
        ClickHandler listener = new ClickHandler(this, 3, holder);
        holder.container.setOnClickListener(listener);

        ViewHolderLongClick listener2 = new ViewHolderLongClick(this, holder, 1);
        holder.container.setOnLongClickListener(listener2);
        return holder;
    }
}
