/*
 * Forwards each scroll state change of a list to its screen as one flag. The flag is true while
 * the list is dragging or settling, and false once it is idle. kind picks the screen type and the
 * field or setter written. The fragment must be of the matching type, or the cast fails on the
 * first state change. Unknown kinds are ignored.
 */
package androidx.recyclerview.widget;

import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.MyVideosFragment;

/**
 * Tells a list screen whether its list is scrolling. While it is, the screens stop the scroll and
 * post their filter or back step instead of changing the list under the running scroll. kind
 * names the screen: 1 song chooser, 2 video chooser, 3 projects, 4 videos.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object fragment;

    public ListScrollListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        switch (this.kind) {
            case 1:
                ((ChooseSongFragment) this.fragment).setNeedsRefresh(scrolling);
                return;
            case 2:
                ((ChooseVideoFragment) this.fragment).googlePhotosMode = scrolling;
                return;
            case 3:
                ((MyProjectsFragment) this.fragment).setPendingRefresh(scrolling);
                return;
            case 4:
                ((MyVideosFragment) this.fragment).isRecyclerReady = scrolling;
                return;
            default:
                return;
        }
    }
}
