/*
 * Abstract strategy for the atomic updates a FutureState needs: three compare-and-set operations
 * on its listeners, waiters and value, and two plain writes that link a Waiter into a chain and
 * record its thread.
 */
package app.ui;

import app.util.future.FutureState;
import app.util.future.Listener;
import app.util.future.Waiter;

/**
 * Atomic updates of a FutureState and of its waiters. Each compare-and-set returns true when the
 * field held the expected value and now holds the update, false when it held something else and
 * was left as it was.
 */
public abstract class AtomicHelper {
    public abstract boolean casListeners(FutureState futureState, Listener expected, Listener update);

    public abstract boolean casWaiters(FutureState futureState, Waiter expected, Waiter update);

    public abstract boolean casValue(FutureState futureState, Object expected, Object update);

    /**
     * Sets waiter's link to next; this is a plain write, not a compare-and-set.
     */
    public abstract void putNext(Waiter waiter, Waiter next);

    /**
     * Stores the thread in the waiter; it is also a plain write.
     */
    public abstract void putThread(Waiter waiter, Thread thread);
}
