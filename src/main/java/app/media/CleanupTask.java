/*
 * Runs BaseFragment.cleanUp as the body of a coroutine. invoke builds a new instance for the given
 * continuation and runs the body at once; it never suspends.
 */
package app.media;

import app.media2.BaseFragment;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class CleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseFragment task;

    public CleanupTask(BaseFragment baseFragment, Continuation continuation) {
        super(2, continuation);
        this.task = baseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupTask(this.task, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CleanupTask cleanupTask = (CleanupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        cleanupTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows a failed result passed to the body, and in that case cleanUp
        // never runs.
        ResultKt.throwOnFailure(obj);
        this.task.cleanUp();
        return Unit.INSTANCE;
    }
}
