/*
 * Resumes a suspended cancellable continuation with the BackgroundWorker captured at construction,
 * handing that worker to the waiting coroutine as its result; invoke returns Unit.
 */
package app.media;

import app.render.BackgroundWorker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ValueDeliveryAction implements Function0 {
    public final BackgroundWorker value;
    public final CancellableContinuation sink;

    public ValueDeliveryAction(CancellableContinuationImpl sink, BackgroundWorker value) {
        this.sink = sink;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        BackgroundWorker value = this.value;
        ((CancellableContinuationImpl) this.sink).resumeWith(value);
        return Unit.INSTANCE;
    }
}
