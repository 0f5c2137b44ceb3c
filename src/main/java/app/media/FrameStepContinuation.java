/*
 * Holds the state of VideoRendererWorker.getFrameAt across a suspension: two saved worker
 * references, a saved float, the resumed result and state.
 */
package app.media;

import com.pellania.changebgofvideo.VideoRendererWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FrameStepContinuation extends ContinuationImpl {
    public VideoRendererWorker savedWorker;
    public VideoRendererWorker currentWorker;
    public float savedValue;
    public Object result;
    public int state;
    public final VideoRendererWorker worker;

    public FrameStepContinuation(VideoRendererWorker videoRendererWorker, Continuation continuation) {
        super(continuation);
        worker = videoRendererWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resumption the result is stored and state gets its sign bit set. getFrameAt is then
        // entered again with 0.0f and this object as its continuation.
        result = obj;
        state |= Integer.MIN_VALUE;
        return worker.getFrameAt(0.0f, this);
    }
}
