/*
 * Holds the state of VideoRendererWorker.renderVideo across a suspension, keeping only the resumed
 * result and state.
 */
package app.media;

import com.pellania.changebgofvideo.VideoRendererWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RenderSetupContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final VideoRendererWorker worker;

    public RenderSetupContinuation(VideoRendererWorker videoRendererWorker, Continuation continuation) {
        super(continuation);
        worker = videoRendererWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resumption the result is stored and state's sign bit is set. renderVideo is then
        // called again with this object as its continuation.
        result = obj;
        state |= Integer.MIN_VALUE;
        return worker.renderVideo(this);
    }
}
