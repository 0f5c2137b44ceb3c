/*
 * Exposes the protected completion calls of LiveData to the producer; both return false once the
 * result is already set or cancelled.
 */
package results;

import future.LiveData;

/**
 * A LiveData whose producer completes it with a value or fails it with a cause.
 */
public final class LiveDataImpl extends LiveData {
    public boolean complete(Object value) {
        return setValue(value);
    }

    public boolean fail(Throwable cause) {
        return setFailure(cause);
    }
}
