/*
 * Runs one of three fixed actions on a MainFragment, picked by the actionType given at
 * construction. Type 0 stops playback through the playback controller and passes a
 * MainFragmentAction of type 4 as its follow-up. Type 1 stops and resets both players. Any other
 * value refreshes both timelines.
 */
package app.media2;

import com.pellania.fragments.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentRunnable implements Runnable {
    public final MainFragment fragment;

    public final int actionType;

    public MainFragmentRunnable(int actionType, MainFragment mainFragment) {
        this.actionType = actionType;
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                mainFragment.getPlaybackController().stopPlayback(false, new MainFragmentAction(4, mainFragment));
                break;
            }
            case 1: {
                MainFragment mainFragment = this.fragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                // Both players are stopped before either one is reset.
                mainFragment.getFgPlayer().stop();
                mainFragment.getBgPlayer().stop();
                mainFragment.getFgPlayer().reset();
                mainFragment.getBgPlayer().reset();
                break;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                mainFragment.getFgTimeline().refresh();
                mainFragment.getBgTimeline().refresh();
                break;
            }
        }
    }
}
