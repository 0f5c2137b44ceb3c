/*
 * RecyclerView adapter that shows MediaItem images for an image picker fragment. Items live in an
 * AsyncListDiffer, so the count and every bound position come from the differ's current list, and
 * the list is replaced through the differ. Each bound row loads its image with Glide and shows or
 * hides a selection overlay. Each created row gets a click handler tied back to this adapter and
 * its holder.
 */
package app.picker;

import kotlin.jvm.functions.Function1;
import app.media.MediaItem;
import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import com.pellania.fragments.ImagePickerFragment;

import java.util.List;

public final class ImagePickerAdapter extends RecyclerView.Adapter {
    public final AsyncListDiffer differ;
    public final ImagePickerFragment fragment;
    public Function1 listener;
    public int selectedIndex;

    public ImagePickerAdapter(ImagePickerFragment fragment) {
        this.fragment = fragment;
        // The differ posts its list updates to this adapter itself, comparing items with a
        // DiffCallback constructed with 2.
        this.differ = new AsyncListDiffer(this, new DiffCallback(2));
    }

    @Override
    public int getItemCount() {
        List currentList = this.differ.getCurrentList();
        return currentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageRowHolder pickerHolder = (ImageRowHolder) holder;
        List currentList = this.differ.getCurrentList();
        MediaItem item = (MediaItem) currentList.get(position);
        // Glide.with(fragment) ties the load to the fragment's lifecycle; the image is
        // center-cropped, cross-faded in, and shows a placeholder while loading and an error
        // drawable on failure.
        RequestManager requestManager = Glide.with(this.fragment);
        Uri uri = item.toUri();
        BaseRequestOptions request = requestManager.as(Drawable.class).load(uri);
        DownsampleStrategy downsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.transform(new CenterCrop())).transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(2131231172))
                .error(2131231091))
                .into(pickerHolder.imageView);
        // The overlay is set in both branches on every bind because holders are recycled; setting
        // only one branch would leave a previous item's overlay showing.
        if (item.selected) {
            AppUtilsKt.showView(pickerHolder.overlayView);
        } else {
            AppUtilsKt.hideView(pickerHolder.overlayView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558504, parent, false);
        ImageRowHolder holder = new ImageRowHolder(view);
        // The click handler is attached once per created holder rather than on each bind, and is
        // given this adapter and the holder.
        holder.containerView.setOnClickListener(new ClickHandler(this, 1, holder));
        return holder;
    }
}
