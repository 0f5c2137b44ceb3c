package app.media;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

import D4.Unit;
import G4.Continuation;
import I4.SuspendLambda;
import O4.Function2;
import P4.IntRef;
import Z4.CoroutineScope;

/**
 * Coroutine that deletes the given songs and stores the value returned by FileUtils.deleteSongs
 * into result.element for the caller.
 */
public final class ComputeValueTask extends SuspendLambda implements Function2 {
    public final IntRef result;
    public final MainActivity activity;
    public final ArrayList files;

    public ComputeValueTask(IntRef intRef, MainActivity mainActivity, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.result = intRef;
        this.activity = mainActivity;
        this.files = arrayList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ComputeValueTask(this.result, this.activity, this.files, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ComputeValueTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        K2.s_2.b(result);
        // The caller reads result only after this coroutine finishes. Until then it holds whatever
        // it held before.
        this.result.element = FileUtils.deleteSongs(this.activity, this.files);
        return Unit.INSTANCE;
    }
}
