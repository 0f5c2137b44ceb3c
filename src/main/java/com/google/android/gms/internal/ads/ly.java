/*
 * Resumes a suspended coroutine from a worker thread's queue. The worker and kind are kept with
 * the task, but run itself only resumes the continuation.
 */
package com.google.android.gms.internal.ads;

import app.render.BackgroundWorker;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Posted to a BackgroundWorker's thread by awaitOnThread: when the thread reaches it, the work
 * posted before it is done, and the suspended caller is resumed.
 */
public final class ly implements Runnable {
    public final BackgroundWorker worker;
    public final int kind;
    public final CancellableContinuation<Unit> continuation;

    public ly(BackgroundWorker worker, int kind, CancellableContinuation<Unit> continuation) {
        this.worker = worker;
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        // A continuation resumes at most once: a second run throws IllegalStateException, and a
        // continuation that was already cancelled ignores the resume.
        continuation.resumeWith(Unit.INSTANCE);
    }
}
