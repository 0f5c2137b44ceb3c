/*
 * A coroutine body that, when run, shows the activity's error toast for a voice recording fragment
 * and does nothing else.
 */
package app.media2;

import com.pellania.fragments.RecordVoiceFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopRecordingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordVoiceFragment fragment;

    public StopRecordingJob(RecordVoiceFragment recordVoiceFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a new instance holding the same fragment.
        return new StopRecordingJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopRecordingJob job = (StopRecordingJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded and Unit is returned directly; this matches, since the
        // body always returns Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Only a failure result passed in stops the toast from showing, because it is rethrown
        // here.
        kotlin.ResultKt.throwOnFailure(obj);
        this.fragment.getMainActivity().showErrorToast();
        return Unit.INSTANCE;
    }
}
