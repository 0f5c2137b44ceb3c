package app.media2;

import android.content.Intent;

import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment $fragment;
    public final Intent $intent;
    public final int $track;

    public ApplyIntentCoroutine(int i, MainFragment mainFragment, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.$track = i;
        this.$fragment = mainFragment;
        this.$intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyIntentCoroutine(this.$track, this.$fragment, this.$intent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyIntentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Hands the intent over through the activity, with a flag marking it as pending, and records
     * the target track in a static field; then it opens the clip list of that track
     * (SoundFilesFragment), which reads these values and adds the shared sound to the track.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The value read here is never used.
        int i = VideoEditorViewModel.bgColor;
        VideoEditorViewModel.trackToUpdate = this.$track;
        MainFragment mainFragment = this.$fragment;
        mainFragment.getMainActivity().pendingIntent = this.$intent;
        mainFragment.getMainActivity().hasPendingNavigation = true;
        mainFragment.navigate(R.id.action_to_sound_files);
        return Unit.INSTANCE;
    }
}
