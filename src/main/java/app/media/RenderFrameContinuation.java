/*
 * Holds the state of VideoRendererWorker.muxOutput across a suspension: two saved worker
 * references, the resumed result and state.
 */
package app.media;

import com.pellania.changebgofvideo.VideoRendererWorker;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RenderFrameContinuation extends ContinuationImpl {
    public VideoRendererWorker savedWorker;
    public VideoRendererWorker currentWorker;
    public Object result;
    public int state;
    public final VideoRendererWorker worker;

    public RenderFrameContinuation(VideoRendererWorker videoRendererWorker, Continuation continuation) {
        super(continuation);
        worker = videoRendererWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Records the result and sets state's sign bit. It then calls the static muxOutput with
        // the worker and this object as the continuation.
        result = obj;
        state |= Integer.MIN_VALUE;
        return VideoRendererWorker.muxOutput(worker, this);
    }
}
