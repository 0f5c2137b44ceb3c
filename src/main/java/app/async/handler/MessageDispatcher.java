/*
 * Handler callback that routes messages by kind to one of two targets. Kind 0 treats the target as
 * a SharedState and claims only messages whose what is 0. Any other kind treats it as a
 * FrameLoader: what 1 passes the DelayTarget to onFrameReady, and what 2 clears it.
 */
package app.async.handler;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

import frames.DelayTarget;
import frames.FrameLoader;
import sync.SharedState;

public final class MessageDispatcher implements Handler.Callback {

    public final int kind;
    public final Object target;

    public MessageDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0:
                if (message.what != 0) {
                    return false;
                }
                SharedState state = (SharedState) target;
                Y.p(message.obj);
                synchronized (state.lock) {
                    throw null;
                }
            default:
                FrameLoader frameLoader = (FrameLoader) target;
                switch (message.what) {
                    case 1:
                        frameLoader.onFrameReady((DelayTarget) message.obj);
                        return true;
                    // What 2 clears the target and then falls through to return false, so the
                    // Handler's own handleMessage still receives the message.
                    case 2:
                        DelayTarget delayTarget = (DelayTarget) message.obj;
                        frameLoader.requestManager.clear(delayTarget);
                        /* fall through */
                    default:
                        return false;
                }
        }
    }
}
