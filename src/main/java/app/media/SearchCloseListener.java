/*
 * When the SearchView closes, hides the activity's search with an empty query and returns true,
 * which tells SearchView that the close event was handled.
 */
package app.media;

import android.widget.SearchView;

import com.pellania.changebgofvideo.MainActivity;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MainActivity activity;

    public SearchCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        MainActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setSearchVisible("", false, true);
        return true;
    }
}
