/*
 * Coroutine body that brings every sound clip in the shared view model to the current gain step.
 * It refreshes the step first. Each clip whose fadeMode differs from it then has its points array
 * thinned, its fadeMode set to the new step and prepareSound called on it. Clips already at the
 * step are left untouched.
 */
package app.media2;

import java.util.Iterator;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.SoundFilesFragment;

import app.audio.editor.AudioClip;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ResampleAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesFragment $fragment;

    public ResampleAllCoroutine(SoundFilesFragment soundFilesFragment, Continuation continuation) {
        super(2, continuation);
        this.$fragment = soundFilesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResampleAllCoroutine(this.$fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResampleAllCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SoundFilesFragment soundFilesFragment = this.$fragment;
        // This refresh runs before the loop, and the loop compares each clip against the static
        // VideoEditorViewModel.gainStep.
        soundFilesFragment.getMainActivity().getViewModel().updateGainStep();
        VideoEditorViewModel viewModel = soundFilesFragment.getMainActivity().getViewModel();
        Iterator it = viewModel.soundFiles.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            AudioClip audioClip = (AudioClip) next;
            int clipStep = audioClip.fadeMode;
            int targetStep = VideoEditorViewModel.gainStep;
            if (clipStep != targetStep) {
                // keep every factor-th point so the clip matches the current step
                int factor = targetStep / clipStep;
                int[] points = audioClip.points;
                Intrinsics.checkNotNull(points);
                int length = points.length;
                // The output length rounds up so that the last partial group still keeps its first
                // point: 10 points with factor 3 give ceil(3.33) = 4 slots, filled from indices 0,
                // 3, 6 and 9.
                int[] resampled = new int[(int) Math.ceil(length / (factor * 1.0f))];
                int source = 0;
                int target = 0;
                while (source < length) {
                    resampled[target] = points[source];
                    source += factor;
                    target++;
                }
                audioClip.points = resampled;
                // Storing the new step makes later runs skip this clip until the step changes
                // again.
                audioClip.fadeMode = VideoEditorViewModel.gainStep;
                VideoEditorViewModel.prepareSound(viewModel, audioClip);
            }
        }
        return Unit.INSTANCE;
    }
}
