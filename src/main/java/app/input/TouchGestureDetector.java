/*
 * Creates a GestureDetector for a context and listener and keeps it for later use.
 */
package app.input;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Holds the platform gesture detector that reports taps, scrolls and flings to a listener; a
 * listener that also handles double taps receives those as well.
 */
public final class TouchGestureDetector {
    /**
     * Typed as Object, so callers cast it back to GestureDetector before passing touch events to
     * it.
     */
    public final Object detector;

    public TouchGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        this.detector = new GestureDetector(context, listener);
    }
}
