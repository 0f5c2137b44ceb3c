package app.picker;

import app.media.PickerItem;
import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.U_2;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.v0_2;

import com.pellania.fragments.ImagePickerFragment;

import java.util.List;

/**
 * RecyclerView adapter for picker items. The list lives in the differ, so updates go through it
 * rather than a local copy.
 */
public final class ImagePickerAdapter extends U_2 {
    public final f_2 differ;
    public final ImagePickerFragment fragment;
    public O4.l_2 listener;
    public int selectedIndex;

    public ImagePickerAdapter(ImagePickerFragment fragment) {
        this.fragment = fragment;
        // The DiffCallback kind argument selects how items are compared; both identity and content
        // checks come from it.
        this.differ = new f_2(this, new DiffCallback(2));
    }

    @Override
    public int getItemCount() {
        // The differ's current list is the only source of item count and of items in bind, so both
        // always agree.
        List currentList = this.differ.f;
        return currentList.size();
    }

    @Override
    public void onBindViewHolder(v0_2 holder, int position) {
        PickerItemHolder pickerHolder = (PickerItemHolder) holder;
        List currentList = this.differ.f;
        // The position is assumed valid for the current list; a stale position after an update
        // would throw here.
        PickerItem item = (PickerItem) currentList.get(position);
        // Glide is bound to the fragment so loads are cancelled when the fragment stops or is
        // destroyed.
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.e(this.fragment);
        Uri uri = item.toUri();
        Context context = requestManager.c;
        com.bumptech.glide.b_2 glide = requestManager.b;
        w1.a_2 request = new com.bumptech.glide.l_2(glide, requestManager, Drawable.class, context).y(uri);
        // This strategy is read but never passed to the request below.
        n1.n_2 downsampleStrategy = n1.n_2.b;
        ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) request.q(new n1.h_2())).z(p1.c_2.b())
                .i(2131231172))
                .e(2131231091))
                .w(pickerHolder.thumbnailImage);
        // The check icon must be set on both branches, because recycled holders keep the previous
        // item's visibility.
        if (item.selected) {
            AppUtilsKt.showView(pickerHolder.checkIcon);
        } else {
            AppUtilsKt.hideView(pickerHolder.checkIcon);
        }
    }

    @Override
    public v0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558504, parent, false);
        PickerItemHolder holder = new PickerItemHolder(view);
        // One click handler per holder, made at creation rather than bind, so it is not rebuilt on
        // each scroll.
        holder.menuButton.setOnClickListener(new ClickHandler(this, 1, holder));
        return holder;
    }
}
