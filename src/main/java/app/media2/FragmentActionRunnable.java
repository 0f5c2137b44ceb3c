/*
 * A Runnable that calls onBackPressed on the song-choosing fragment when kind is 0, and
 * applyFilter for any other kind.
 */
package app.media2;

import com.pellania.fragments.ChooseSongFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionRunnable implements Runnable {
    public final int kind;
    public final ChooseSongFragment fragment;

    public FragmentActionRunnable(ChooseSongFragment chooseSongFragment, int i2) {
        this.kind = i2;
        this.fragment = chooseSongFragment;
    }

    @Override
    public final void run() {
        // kind is fixed at construction, so one instance performs the same action every time it is
        // posted.
        switch (this.kind) {
            case 0:
                ChooseSongFragment chooseSongFragment = this.fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment, "this$0");
                chooseSongFragment.onBackPressed();
                return;
            default:
                ChooseSongFragment chooseSongFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(chooseSongFragment2, "this$0");
                chooseSongFragment2.applyFilter();
                return;
        }
    }
}
