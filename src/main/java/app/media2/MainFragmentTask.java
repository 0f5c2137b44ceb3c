package app.media2;

import androidx.lifecycle.Y;

import com.pellania.fragments.MainFragment;

import Z4.v_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred action that launches the removal of the given track in the fragment's lifecycle scope.
 */
public final class MainFragmentTask implements Function0 {
    public final MainFragment fragment;
    public final int track;
    public final int mode;

    public MainFragmentTask(MainFragment mainFragment, int track, int mode) {
        this.fragment = mainFragment;
        this.track = track;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        MainFragment mainFragment = this.fragment;


        v_2.k(Y.g(mainFragment), null, new RemoveSoundTrackJob(this.track, mainFragment, this.mode, null), 3);

        return Unit.INSTANCE;
    }
}
