package app.media2;

import com.pellania.fragments.RecordVoiceFragment;

import D4.Unit;
import G4.Continuation;
import I4.SuspendLambda;
import O4.Function2;
import Z4.CoroutineScope;

/**
 * Coroutine that only shows the activity's error toast; invoke always returns Unit whatever the
 * body gives.
 */
public final class StopRecordingJob extends SuspendLambda implements Function2 {
    public final RecordVoiceFragment fragment;

    public StopRecordingJob(RecordVoiceFragment recordVoiceFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopRecordingJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopRecordingJob job = (StopRecordingJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        K2.s_2.b(obj);
        this.fragment.getMainActivity().showErrorToast();
        return Unit.INSTANCE;
    }
}
