package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.U_2;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.v0_2;

import com.pellania.changebgofvideo.MainActivity;
import app.picker.ClickHandler;
import app.picker.DiffCallback;
import D4.t_2;
import O4.l_2;
import P4.h_2;

import java.util.List;

/**
 * Button list backed by an async differ; getItems is the differ's current list.
 */
public final class ThumbnailAdapter extends U_2 {
    public final MainActivity activity;
    public l_2 clickListener;
    public final f_2 differ;

    public ThumbnailAdapter(MainActivity mainActivity) {
        h_2.f(mainActivity, "activity");
        this.activity = mainActivity;
        this.differ = new f_2(this, new DiffCallback(5));
    }

    public final List<MyAction> getItems() {
        List<MyAction> currentList = this.differ.f;
        h_2.e(currentList, "getCurrentList(...)");
        return currentList;
    }

    @Override
    public final int getItemCount() {
        return getItems().size();
    }

    @Override
    public final void onBindViewHolder(v0_2 viewHolder, int position) {
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) viewHolder;
        h_2.f(buttonViewHolder, "holder");
        MyAction myAction = getItems().get(position);
        // Disabled buttons are dimmed to 40% alpha and ignore taps.
        if (!myAction.enabled) {
            buttonViewHolder.button.setImageResource(myAction.imageId);
            buttonViewHolder.button.setAlpha(0.4f);
            buttonViewHolder.button.setEnabled(false);
        } else {
            buttonViewHolder.button.setImageResource(myAction.imageId);
            buttonViewHolder.button.setAlpha(1.0f);
            buttonViewHolder.button.setEnabled(true);
        }
        buttonViewHolder.button.setContentDescription(this.activity.getString(myAction.textId));
    }

    @Override
    public final v0_2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        h_2.f(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558510, viewGroup, false);
        h_2.c(view);
        ButtonViewHolder buttonViewHolder = new ButtonViewHolder(view);
        buttonViewHolder.button.setOnClickListener(new ClickHandler(this, 2, buttonViewHolder));
        buttonViewHolder.button.setOnLongClickListener(new ViewHolderLongClick(this, buttonViewHolder, 0));
        return buttonViewHolder;
    }

    /**
     * Notifies only the first item with a matching id; an unknown id does nothing.
     */
    public static void refreshItemById(ThumbnailAdapter thumbnailAdapter, int id) {
        int size = thumbnailAdapter.getItems().size();
        for (int index = 0; index < size; index = index + 1) {
            if (thumbnailAdapter.getItems().get(index).id == id) {
                // The payload asks for a partial rebind instead of a full one.
                thumbnailAdapter.notifyItemChanged(index, t_2.a);
                return;
            }
        }
    }
}
