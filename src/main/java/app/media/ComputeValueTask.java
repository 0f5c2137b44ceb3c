/*
 * Runs as a coroutine body that calls FileUtils.deleteSongs with the activity and file list and
 * stores the integer it returns in an IntRef. Code holding the same IntRef can read the value
 * after the body has run.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ComputeValueTask extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The new instance receives the same IntRef reference rather than a copy, so every
        // instance made by create writes into the one holder passed to the constructor.
        return new ComputeValueTask(this.result, this.activity, this.files, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ComputeValueTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the coroutine was resumed with a failure, so no deletion starts in
        // that case.
        ResultKt.throwOnFailure(result);
        this.result.element = FileUtils.deleteSongs(this.activity, this.files);
        return Unit.INSTANCE;
    }
}
