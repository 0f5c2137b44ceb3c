/*
 * Keeps the suspended state of VideoRendererWorker.runEncoder, where the worker, encoder, bitmap
 * and scale fields hold their values between suspension points.
 */
package app.media;

import android.graphics.Bitmap;

import com.pellania.changebgofvideo.VideoRendererWorker;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FrameRenderContinuation extends ContinuationImpl {
    public final VideoRendererWorker rendererWorker;
    public int labelState;
    public VideoRendererWorker worker;
    public FrameEncoder state;
    public float scale;
    public Bitmap bitmap;
    public float scaleX;
    public float scaleY;
    public Object input;

    public FrameRenderContinuation(VideoRendererWorker worker, Continuation continuation) {
        super(continuation);
        this.rendererWorker = worker;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.input = object;
        // On resumption the delivered value goes to input, and labelState gets its sign bit set
        // before runEncoder is entered again with this same continuation object.
        this.labelState |= Integer.MIN_VALUE;
        return this.rendererWorker.runEncoder(null, this);
    }
}
