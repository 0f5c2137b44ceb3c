package app.media;

import core.Unit;
import coroutines.Continuation;
import functions.Function2;
import functions.VoidCallback;
import scopes.CoroutineScope;
import suspending.SuspendLambda;
import util.ResultHolder;

/**
 * Coroutine body that runs an optional VoidCallback once; a null callback just completes with
 * Unit.
 */
public final class CallbackRunner extends SuspendLambda implements Function2 {
    public final VoidCallback callback;

    public CallbackRunner(VoidCallback voidCallback, Continuation continuation) {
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
        // A failed resume result is rethrown before the callback is reached, so on failure the
        // callback does not run.
        ResultHolder.throwOnFailure(obj);
        VoidCallback voidCallback = this.callback;
        if (voidCallback != null) {
            voidCallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
