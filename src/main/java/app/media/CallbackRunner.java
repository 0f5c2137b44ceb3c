/*
 * Coroutine body that runs one optional VoidCallback and finishes with Unit. create copies the
 * callback into a fresh instance bound to the given continuation, invoke builds that instance and
 * starts it at once, and invokeSuspend does the work. The body has no suspension point, so it
 * completes in a single step.
 */
package app.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import callbacks.VoidCallback;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class CallbackRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoidCallback callback;

    public CallbackRunner(VoidCallback voidCallback, Continuation continuation) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, continuation);
        this.callback = voidCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CallbackRunner(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CallbackRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, before the callback can run.
        ResultKt.throwOnFailure(obj);
        VoidCallback voidCallback = this.callback;
        // A null callback is accepted and simply skipped.
        if (voidCallback != null) {
            voidCallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
