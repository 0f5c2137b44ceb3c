/*
 * Keeps one fragment and turns each invoke into a MyAction placed in that fragment's activity's
 * toolbarItems map under the item id.
 */
package ui;

import app.media.MyAction;
import app.media2.BaseFragment;

/**
 * Registers a fragment's toolbar items with the host activity, which lays them out from its
 * toolbarItems map in the order they were added.
 */
public final class MenuItemRegistry {
    public final BaseFragment fragment;

    /**
     * Only the fragment is kept here; its activity is looked up again on every invoke, not at
     * construction.
     */
    public MenuItemRegistry(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /** Adds the item, or replaces the one with the same id, shown and enabled. */
    public final void invoke(int itemId, int iconId, int titleId) {
        fragment.getMainActivity().toolbarItems.put(itemId, new MyAction(itemId, iconId, titleId));
    }
}
