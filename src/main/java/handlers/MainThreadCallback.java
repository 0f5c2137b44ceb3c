/*
 * A Handler.Callback that handles nothing: returning false lets each Handler built with it process
 * every message itself.
 */
package handlers;

import android.os.Handler;
import android.os.Message;

/**
 * Callback for a handler on the main thread; kind tells apart the handlers it is made for. It
 * handles no message itself: handleMessage returns false, so each message goes on to the
 * handler's own handleMessage.
 */
public final class MainThreadCallback implements Handler.Callback {
    public final int kind;

    public MainThreadCallback(int kind) {
        this.kind = kind;
    }

    /**
     * kind is not read here, so every instance behaves identically.
     */
    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
