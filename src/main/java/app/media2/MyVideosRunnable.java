/*
 * Runs one of two actions on a MyVideosFragment: actionType 0 applies the fragment's filter, and
 * any other value reloads its videos.
 */
package app.media2;

import com.pellania.fragments.MyVideosFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MyVideosRunnable implements Runnable {
    public final MyVideosFragment fragment;

    public final int actionType;

    /**
     * The fragment comes first here and the action type second, the reverse of
     * MainFragmentRunnable's constructor.
     */
    public MyVideosRunnable(MyVideosFragment myVideosFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = myVideosFragment;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                MyVideosFragment myVideosFragment = this.fragment;
                Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                myVideosFragment.applyFilter();
                break;
            }
            default: {
                MyVideosFragment myVideosFragment = this.fragment;
                Intrinsics.checkNotNullParameter(myVideosFragment, "this$0");
                myVideosFragment.reloadVideos();
                break;
            }
        }
    }
}
