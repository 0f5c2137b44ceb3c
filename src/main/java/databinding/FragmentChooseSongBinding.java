/*
 * Holds references to the choose-song fragment's views, passed in by a caller that has already
 * found each one.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_choose_song: the add-selected button (dimmed while nothing is selected), the
 * recordings and pick-file buttons, the empty-list message and the list.
 */
public final class FragmentChooseSongBinding {
    /**
     * All fields are final and set once in the constructor, so the binding never changes which
     * views it refers to.
     */
    public final CoordinatorLayout root;
    public final ImageButton fabCheck;
    public final ImageButton fabFirst;
    public final ImageButton fabThird;
    public final TextView noAudiosMessage;
    public final RecyclerView recyclerView;

    /** kind is the number the fragment binds its layout under. */
    public FragmentChooseSongBinding(CoordinatorLayout root, ImageButton fabCheck,
            ImageButton fabFirst, ImageButton fabThird, TextView noAudiosMessage,
            RecyclerView recyclerView, int kind) {
        // Each argument is stored as given, without null checks, so the caller must pass views
        // that were already found.
        this.root = root;
        this.fabCheck = fabCheck;
        this.fabFirst = fabFirst;
        this.fabThird = fabThird;
        this.noAudiosMessage = noAudiosMessage;
        this.recyclerView = recyclerView;
    }
}
