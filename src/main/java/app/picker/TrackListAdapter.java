/*
 * items is what the rows show. It is a separate copy of the differ's list, replaced whenever a
 * submitted list is committed and changed in place by drags. positionOf maps a tapped button back
 * to its row. Rows are matched by identity and redrawn only when equals says their content
 * changed.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.editor.AudioClip;
import app.media.MediaFile;
import app.media2.ViewClickListener;

import com.pellania.changebgofvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A list of sound or video files, one row each: the file's name, a play button and an options
 * button (ViewClickListener kind 0 reports them to listener and callback). The rows are items,
 * which a screen either sets directly or submits through differ; rows can be dragged to another
 * place (onRangeChanged, then onMove) and swiped away (onItemRemoved, from ItemTouchCallback).
 */
public final class TrackListAdapter extends RecyclerView.Adapter<TrackListAdapter.TrackHolder> {
    public final Fragment owner;
    public final RecyclerView recyclerView;
    public final AsyncListDiffer differ;
    /**
     * Starts empty, so no rows show until items is set or a list is committed through differ.
     */
    public List items = new ArrayList();
    /** Gets the position of a row whose play button was pressed. */
    public Function1<Object, ?> listener;
    /** Gets the options button and the position of its row. */
    public Function2<Object, Object, Object> callback;
    /** Gets the position of a row swiped away, before the row is removed. */
    public Function1<Object, Object> onItemRemoved;
    /** Runs after a row was dragged to another place. */
    public Function0<Object> onMove;

    public TrackListAdapter(RecyclerView recyclerView) {
        this(null, recyclerView);
    }

    public TrackListAdapter(Fragment owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.differ = new AsyncListDiffer(this, new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                // Two items are the same row only if they are the same object, so an equal but new
                // object counts as a replacement.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }
        });
        // A submitted list becomes the rows as soon as the differ has taken it.
        this.differ.addListListener((previous, current) -> this.items = new ArrayList((List) current));
    }

    @Override
    public int getItemCount() {
        // Counts items rather than the differ's list, so rows set directly show without a submit.
        return this.items.size();
    }

    @NonNull
    @Override
    public TrackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false);
        TrackHolder holder = new TrackHolder(view);
        ViewClickListener clickListener = new ViewClickListener(this, 0);
        holder.play.setOnClickListener(clickListener);
        holder.options.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackHolder holder, int position) {
        holder.title.setText(nameOf(this.items.get(position)));
    }

    /** The name shown for a row: a sound clip's file name, a video's name, otherwise the last part of its path. */
    private static String nameOf(Object item) {
        // Order of preference: an AudioClip's fileName, then the file part of its filePath, then
        // empty text; a MediaFile's name; anything else is read as a path, so "/music/b.mp3" shows
        // "b.mp3".
        if (item instanceof AudioClip) {
            AudioClip clip = (AudioClip) item;
            if (clip.fileName != null) {
                return clip.fileName;
            }
            return clip.filePath == null ? "" : new File(clip.filePath).getName();
        }
        if (item instanceof MediaFile) {
            return ((MediaFile) item).name;
        }
        return new File(String.valueOf(item)).getName();
    }

    /** Adapter position of the row holding view (a row or a button in it), or null when no row does. */
    public Integer positionOf(View view) {
        // findContainingItemView climbs from a button to the row that is a direct child of the
        // RecyclerView, or gives null for a view outside any row.
        View row = this.recyclerView.findContainingItemView(view);
        if (row == null) {
            return null;
        }
        int position = this.recyclerView.getChildAdapterPosition(row);
        // NO_POSITION comes back for a row being removed or not yet laid out after a change.
        return position == RecyclerView.NO_POSITION ? null : Integer.valueOf(position);
    }

    /** Moves the row at from to position to, shifting the rows between. */
    public void onRangeChanged(int from, int to) {
        // Swapping one step at a time shifts the rows between. Moving 1 to 3 in [A, B, C, D] gives
        // [A, C, B, D] and then [A, C, D, B]. Equal positions change nothing but still notify.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (this.onMove != null) {
            // onMove runs after items and the adapter already reflect the new order.
            this.onMove.invoke();
        }
    }

    public static final class TrackHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View play;
        public final View options;

        public TrackHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.play = itemView.findViewById(R.id.buttonProgress);
            this.options = itemView.findViewById(R.id.buttonSettings);
        }
    }
}
