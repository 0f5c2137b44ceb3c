/*
 * Coroutine body that calls an optional Function0 once and completes with Unit;
 * TrackRemovalContinuation launches it on the main dispatcher to run its onReady callback. create
 * copies the callback into a fresh instance for each start, and invoke runs that instance's
 * invokeSuspend straight away on the calling thread.
 */
package app.media;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CallbackContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;

    public CallbackContinuation(Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CallbackContinuation(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CallbackContinuation continuation = (CallbackContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the incoming result holds a failure, in which case the
        // callback is skipped; a null callback makes the body a no-op.
        ResultKt.throwOnFailure(obj);
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
