/*
 * Searches the views below a root for an id, looking through each direct child in turn and never
 * matching the root itself.
 */
package common;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view binding's child views by id below a root view. */
public final class ViewLookup {
    private ViewLookup() {
    }

    /** The first child of rootView (searched child by child) with this id, or null. */
    public static View findChildViewById(int id, View rootView) {
        // A view that is not a group has no children, so nothing can be found.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById also checks the child and its whole subtree, so when two children both
            // hold the id, the earlier child's match is returned.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
