/*
 * Runs work on a dedicated background HandlerThread and lets a coroutine wait for it. The
 * constructor starts the thread and builds two handlers, one on that thread's looper and one on
 * the main looper. awaitOnThread posts a task carrying a cancellable continuation to the worker
 * handler. CallbackDispatcher kind 0 posts bitmaps back out through mainHandler.
 */
package app.render;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.ads.ly;

public final class BackgroundWorker {
    public boolean active = true;
    public final HandlerThread thread;
    public final Handler workerHandler;
    public final Handler mainHandler;
    public kotlin.jvm.functions.Function1 onSelect;
    public kotlin.jvm.functions.Function1 onResult;
    public kotlin.jvm.functions.Function0 onConfirm, onCancel, onDismiss;
    public VideoFrameSource host;

    public BackgroundWorker() {
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        this.thread = handlerThread;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive, and the not-null check would then throw.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
        this.workerHandler = new Handler(looper);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Suspends until the task posted to the worker thread resumes the continuation
    public final Object awaitOnThread(kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        this.workerHandler.post(new ly(this, 1, cancellable));
        Object result = cancellable.getResult();
        // getResult yields COROUTINE_SUSPENDED while the posted task has not resumed the
        // continuation yet, which tells the caller to suspend; any other result is replaced by
        // Unit.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
