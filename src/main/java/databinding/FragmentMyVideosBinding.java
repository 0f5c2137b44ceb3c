/*
 * Inflates the my-videos list layout and looks up its two required child views, failing at once
 * when either is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pellania.changebgofvideo.R;

/**
 * Views of fragment_my_videos, the list screen shared by the videos and the projects: the root,
 * the empty-list message and the list.
 */
public final class FragmentMyVideosBinding {
    public final ConstraintLayout root;
    /**
     * The same object as root, because inflate passes the root view for both.
     */
    public final ConstraintLayout mainLayout;
    public final TextView noItemsMessage;
    public final RecyclerView recyclerView;

    public FragmentMyVideosBinding(ConstraintLayout root, ConstraintLayout mainLayout,
            TextView noItemsMessage, RecyclerView recyclerView) {
        this.root = root;
        this.mainLayout = mainLayout;
        this.noItemsMessage = noItemsMessage;
        this.recyclerView = recyclerView;
    }

    public static FragmentMyVideosBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, then added by hand, so view is always the layout's own root;
        // with attachToParent true, parent must not be null.
        View view = inflater.inflate(R.layout.fragment_my_videos, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // id is set before each lookup so the exception names the view that was missing; for
        // example, a layout without the list reports R.id.recyclerView's resource name.
        int id = R.id.tv_no_videos;
        TextView noItemsMessage = (TextView) ViewBindings.findChildViewById(view, id);
        if (noItemsMessage != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // The cast expects the layout's root to be a ConstraintLayout.
                ConstraintLayout root = (ConstraintLayout) view;
                return new FragmentMyVideosBinding(root, root, noItemsMessage, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
