/*
 * Resumes a suspended cancellable continuation with null when invoked, so the coroutine waiting on
 * sink continues with a null result; the callback itself returns Unit.
 */
package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResetCallback implements Function0 {
    public final CancellableContinuation sink;

    public ResetCallback(CancellableContinuationImpl sink) {
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        ((CancellableContinuationImpl) this.sink).resumeWith(null);
        return Unit.INSTANCE;
    }
}
