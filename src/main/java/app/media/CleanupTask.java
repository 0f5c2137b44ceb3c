package app.media;

import app.media2.BaseFragment;

import coroutineimpl.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import stdlib.Unit;
import results.ResultKt;
import scope.CoroutineScope;

/**
 * Coroutine body whose only job is to call cleanUp on the given fragment.
 */
public final class CleanupTask extends SuspendLambda implements Function2 {
    public final BaseFragment task;

    public CleanupTask(BaseFragment baseFragment, Continuation continuation) {
        super(2, continuation);
        this.task = baseFragment;
    }

    @Override
    public final Continuation g(Object obj, Continuation continuation) {
        return new CleanupTask(this.task, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        CleanupTask cleanupTask = (CleanupTask) g((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        cleanupTask.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        ResultKt.b(obj);
        this.task.cleanUp();
        return Unit.a;
    }
}
