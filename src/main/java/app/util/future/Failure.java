/*
 * Records a future's failure by keeping the given throwable in the final field cause, which is set
 * once in the constructor.
 */
package app.util.future;

import app.error.CodedException;

public final class Failure {
    public final Throwable cause;

    static {
        new Failure(new CodedException("Failure occurred while trying to finish a future.", 2));
    }

    public Failure(Throwable cause) {
        boolean generateCauses = FutureState.generateCancellationCauses;
        // Throws NullPointerException for a null cause.
        cause.getClass();
        this.cause = cause;
    }
}
