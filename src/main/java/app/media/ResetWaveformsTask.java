/*
 * Runs as a coroutine body that refreshes the two audio tracks held in EditAudioFragment's
 * binding. For the primary track and then the secondary track, and only when that track's waveform
 * is ready, it resets the trim range, redraws the filters with false and updates the envelope
 * shape, in that order. The binding is read again before each call and must be non-null every
 * time, or Intrinsics.checkNotNull throws.
 */
package app.media;

import com.pellania.changebgofvideo.EditAudioFragment;

import s4.AudioBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ResetWaveformsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditAudioFragment fragment;

    public ResetWaveformsTask(EditAudioFragment editAudioFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editAudioFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the fragment is carried over, so each instance from create works on the same
        // fragment.
        return new ResetWaveformsTask(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetWaveformsTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        EditAudioFragment editAudioFragment = this.fragment;
        AudioBinding audioBinding = editAudioFragment.binding;
        Intrinsics.checkNotNull(audioBinding);
        // A track whose waveform is not ready is left untouched.
        if (audioBinding.primaryTrack.getWaveformReady()) {
            AudioBinding resetBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(resetBinding);
            resetBinding.primaryTrack.resetTrimRange();
            AudioBinding filterBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(filterBinding);
            filterBinding.primaryTrack.redrawFilters(false);
            AudioBinding envelopeBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(envelopeBinding);
            envelopeBinding.primaryTrack.updateEnvelopeShape();
        }
        AudioBinding secondBinding = editAudioFragment.binding;
        Intrinsics.checkNotNull(secondBinding);
        // The secondary track is checked on its own, so it is refreshed even when the primary
        // track was skipped, and the reverse.
        if (secondBinding.secondaryTrack.getWaveformReady()) {
            AudioBinding resetBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(resetBinding);
            resetBinding.secondaryTrack.resetTrimRange();
            AudioBinding filterBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(filterBinding);
            filterBinding.secondaryTrack.redrawFilters(false);
            AudioBinding envelopeBinding = editAudioFragment.binding;
            Intrinsics.checkNotNull(envelopeBinding);
            envelopeBinding.secondaryTrack.updateEnvelopeShape();
        }
        return Unit.INSTANCE;
    }
}
