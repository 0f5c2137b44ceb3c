/*
 * Deferred action that, when invoked, launches removeSoundTrackJob for the stored track and mode
 * on the fragment's lifecycle scope and returns Unit at once, without waiting for the job to
 * finish.
 */
package app.media2;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.fragments.MainFragment;

import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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


        // Using lifecycleScope ties the job to the fragment, so the job is cancelled when the
        // fragment's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> RemoveSoundTrackJobKt.removeSoundTrackJob(this.track, mainFragment, this.mode, cont));

        return Unit.INSTANCE;
    }
}
