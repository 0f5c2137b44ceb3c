/*
 * Passes a Play services task failure on to a suspended coroutine. mode chooses the outcome: with
 * 0, the continuation resumes with the exception, so the awaiting code throws it. With any other
 * value, the exception is dropped and the continuation resumes with null.
 */
package app.media;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class FailureHandler implements OnFailureListener {
    public final int mode;
    public final CancellableContinuation continuation;

    public FailureHandler(CancellableContinuationImpl continuation, int i) {
        this.mode = i;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(exc, "e");
                // createFailure wraps the exception as a Result failure. resumeWith then delivers
                // it to the awaiting code as a thrown exception.
                Object a = ResultKt.createFailure(exc);
                ((CancellableContinuationImpl) this.continuation).resumeWith(a);
                return;
            default:
                Intrinsics.checkNotNullParameter(exc, "<unused var>");
                this.continuation.resumeWith(null);
                return;
        }
    }
}
