/*
 * Holds the state of VideoRendererWorker.getCompositedFrame across a suspension: a saved worker,
 * the resumed result and state.
 */
package app.media;

import com.pellania.changebgofvideo.VideoRendererWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProgressContinuation extends ContinuationImpl {
    public VideoRendererWorker savedWorker;
    public Object result;
    public int state;
    public final VideoRendererWorker worker;

    public ProgressContinuation(VideoRendererWorker videoRendererWorker, Continuation continuation) {
        super(continuation);
        worker = videoRendererWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the result, sets state's sign bit, and enters getCompositedFrame again with 0.0f
        // and this continuation.
        result = obj;
        state |= Integer.MIN_VALUE;
        return worker.getCompositedFrame(0.0f, this);
    }
}
