/*
 * Forwards SearchView query text to the activity's current fragment through onMessage, both while
 * typing and on submit, and turns a null query into an empty string.
 */
package app.media;

import android.widget.SearchView;

import com.pellania.changebgofvideo.MainActivity;

import app.media2.BaseFragment;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        BaseFragment fragment = activity.currentFragment;
        if (fragment != null) {
            fragment.onMessage(query == null ? "" : query);
        }
        // Returning true marks the event as handled, so SearchView does not run its default
        // action.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        BaseFragment fragment = activity.currentFragment;
        if (fragment != null) {
            fragment.onMessage(query == null ? "" : query);
        }
        return true;
    }
}
