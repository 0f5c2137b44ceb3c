package app.async.handler;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import animation.Interpolators;
import handlers.MainThreadCallback;

/**
 * Loads the shared interpolators and creates a main thread handler when the class is initialised.
 */
public abstract class MainHandlerHolder {
    public static final int initialState;

    static {
        initialState = 0;
        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
        // Built only to run setup on the main looper; the handler is not kept.
        new Handler(Looper.getMainLooper(), new MainThreadCallback(1));
    }
}
