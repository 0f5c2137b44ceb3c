/*
 * Wraps a single call to the repository's onPause in a coroutine body so that it can be launched
 * in a coroutine scope.
 */
package app.media;

import app.media2.BaseRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseRepository this$0;

    public CleanupCoroutine(BaseRepository $receiver, Continuation completion) {
        super(2, completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.this$0.onPause();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance bound to the same repository and the new completion.
        return new CleanupCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CleanupCoroutine cleanupCoroutine = (CleanupCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension points, so running it directly with Unit completes the pause
        // before invoke returns.
        cleanupCoroutine.invokeSuspend(unit);
        return unit;
    }
}
