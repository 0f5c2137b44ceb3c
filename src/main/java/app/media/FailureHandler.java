package app.media;

import com.google.android.gms.tasks.OnFailureListener;

import results.ResultKt;
import runtime.Intrinsics;
import stdlib.Failure;
import Z4.e_2;
import Z4.f_2;

/**
 * Passes a task failure to the waiting continuation: mode 0 resumes it with the failure, and any
 * other mode resumes it with null.
 */
public final class FailureHandler implements OnFailureListener {
    public final int mode;
    public final e_2 continuation;

    public FailureHandler(f_2 continuation, int i) {
        this.mode = i;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.mode) {
            case 0:
                Intrinsics.f(exc, "e");
                Failure a = ResultKt.a(exc);
                ((f_2) this.continuation).d(a);
                return;
            default:
                Intrinsics.f(exc, "<unused var>");
                this.continuation.d(null);
                return;
        }
    }
}
