/*
 * RecyclerView adapter that shows MyAction entries as image buttons. The list lives in an
 * AsyncListDiffer built with DiffCallback(5), so getItems, getItemCount and binding all read the
 * differ's current list. Changes must go through the differ to be displayed. Creating a holder
 * inflates the row layout and wires a click handler and a long-click toast. Binding applies the
 * icon, the enabled look and the content description, and refreshItemById asks for a redraw of one
 * entry.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.pellania.changebgofvideo.MainActivity;
import app.picker.ClickHandler;
import app.picker.DiffCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public Function1 clickListener;
    public final AsyncListDiffer differ;
    // A working copy of the actions, refilled from buildItems when the styles are reset.
    public final ArrayList<MyAction> items = new ArrayList<>();
    // Follow-up work on the adapter runs on the main thread.
    public final Handler handler = new Handler(Looper.getMainLooper());
    // The screen and thumbnail strip that follow-up work redraws, when the owner sets them.
    public app.media2.BaseFragment fragment;
    public com.pellania.changebgofvideo.ThumbnailsRecyclerView recyclerView;

    public ThumbnailAdapter(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        // The differ is given this adapter, so when a new list is submitted it sends item change
        // notifications straight to it.
        this.differ = new AsyncListDiffer(this, new DiffCallback(5));
    }

    public final List<MyAction> getItems() {
        List<MyAction> currentList = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        return currentList;
    }

    // The actions the differ currently shows, copied so the caller may change the list.
    public final List<MyAction> buildItems() {
        return new ArrayList<>(getItems());
    }

    @Override
    public final int getItemCount() {
        return getItems().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(buttonViewHolder, "holder");
        MyAction myAction = getItems().get(position);
        // Disabled actions keep their icon but are drawn at 40% opacity and stop taking clicks.
        // Enabled ones are set back to full opacity and enabled, because holders are reused.
        if (!myAction.enabled) {
            buttonViewHolder.button.setImageResource(myAction.imageId);
            buttonViewHolder.button.setAlpha(0.4f);
            buttonViewHolder.button.setEnabled(false);
        } else {
            buttonViewHolder.button.setImageResource(myAction.imageId);
            buttonViewHolder.button.setAlpha(1.0f);
            buttonViewHolder.button.setEnabled(true);
        }
        // textId is resolved to a string, so accessibility services can announce the action.
        buttonViewHolder.button.setContentDescription(this.activity.getString(myAction.textId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558510, viewGroup, false);
        Intrinsics.checkNotNull(view);
        ButtonViewHolder buttonViewHolder = new ButtonViewHolder(view);
        // Listeners are set once per holder, not on every bind. The long-click listener looks up
        // the holder's current position when it fires.
        buttonViewHolder.button.setOnClickListener(new ClickHandler(this, 2, buttonViewHolder));
        buttonViewHolder.button.setOnLongClickListener(new ViewHolderLongClick(this, buttonViewHolder, 0));
        return buttonViewHolder;
    }

    /**
     * Finds the first entry with the given id and notifies only that position, with a non-null
     * Unit payload so RecyclerView rebinds the same holder in place. If no entry has the id,
     * nothing happens.
     */
    public static void refreshItemById(ThumbnailAdapter thumbnailAdapter, int id) {
        int size = thumbnailAdapter.getItems().size();
        for (int index = 0; index < size; index = index + 1) {
            if (thumbnailAdapter.getItems().get(index).id == id) {
                thumbnailAdapter.notifyItemChanged(index, Unit.INSTANCE);
                return;
            }
        }
    }
}
