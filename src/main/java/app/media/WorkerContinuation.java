/*
 * Keeps the suspended state of VideoRendererWorker.segmentPerson. On resumption it stores the
 * delivered value in result, sets the sign bit of labelState and calls segmentPerson again with
 * itself as the continuation.
 */
package app.media;

import com.pellania.changebgofvideo.VideoRendererWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public final VideoRendererWorker rendererWorker;
    public int labelState;
    public VideoRendererWorker worker;
    public Object result;

    public WorkerContinuation(VideoRendererWorker worker, Continuation continuation) {
        super(continuation);
        this.rendererWorker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.rendererWorker.segmentPerson(null, this);
    }
}
