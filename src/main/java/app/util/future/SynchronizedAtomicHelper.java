/*
 * Does the same compare-and-set and stores as the field-updater helper, but by locking on the
 * FutureState instance, so each check and its write happen together under that monitor. putNext
 * and putThread write the Waiter's volatile fields directly.
 */
package app.util.future;

import app.ui.AtomicHelper;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(FutureState futureState, Listener expected, Listener update) {
        // Every compare-and-set locks the same futureState, so concurrent updates to any of its
        // three fields run one after another; false means the field held something other than
        // expected.
        synchronized (futureState) {
            if (futureState.listeners != expected) {
                return false;
            }
            futureState.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(FutureState futureState, Waiter expected, Waiter update) {
        synchronized (futureState) {
            if (futureState.waiters != expected) {
                return false;
            }
            futureState.waiters = update;
            return true;
        }
    }

    @Override
    public final boolean casValue(FutureState futureState, Object expected, Object update) {
        synchronized (futureState) {
            if (futureState.value != expected) {
                return false;
            }
            futureState.value = update;
            return true;
        }
    }

    @Override
    public final void putNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
