/*
 * Runs IncrementRecordingCount once, with the fragment and callback, as the body of a two-argument
 * suspend lambda. invoke makes a fresh copy through create, bound to the given continuation, and
 * starts it with Unit. invokeSuspend is a two-state machine keyed on label. State 0 starts the
 * child. State 1 is reached on resume and only rethrows a failed result. Any other label throws,
 * because resume came before invoke.
 */
package screens;

import com.pellania.fragments.RecordVoiceFragment;

import app.media2.IncrementRecordingCount;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the recorder's export: saves the take, counts it and hands the saved
 * recording's Uri (null on failure) to callback.
 */
public final class ExportRecordingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordVoiceFragment fragment;
    public final Function1<Object, Object> callback;
    /**
     * 0 before the first step and 1 once the child has been started; invokeSuspend reads it on
     * every entry to pick its branch.
     */
    public int label;

    public ExportRecordingTask(RecordVoiceFragment fragment, Function1<Object, Object> callback, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExportRecordingTask(this.fragment, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExportRecordingTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resume after suspension lands in case 1 and does not
                // start the child a second time.
                this.label = 1;
                // When the child returns COROUTINE_SUSPENDED, that marker goes back up so the
                // caller suspends too; the child's outcome later arrives as result in case 1.
                if (new IncrementRecordingCount(this.fragment, this.callback).invoke(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
