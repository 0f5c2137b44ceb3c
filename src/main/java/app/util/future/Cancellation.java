/*
 * Records why a future was cancelled, in the final field cause; the constructor keeps only the
 * cause, and when the shared static instances are null, callers must build new ones.
 */
package app.util.future;

import java.util.concurrent.CancellationException;

public final class Cancellation {
    public final Throwable cause;
    public static Cancellation notInterrupted;
    public static Cancellation interrupted;

    // Shared causeless instances exist only when causes are not generated.
    static {
        if (FutureState.generateCancellationCauses) {
            notInterrupted = null;
            interrupted = null;
        } else {
            notInterrupted = new Cancellation(false, null);
            interrupted = new Cancellation(true, null);
        }
    }

    public Cancellation(boolean wasInterrupted, CancellationException cause) {
        this.cause = cause;
    }
}
