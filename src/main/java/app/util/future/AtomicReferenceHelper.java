/*
 * Performs the atomic updates that FutureState needs through five AtomicReferenceFieldUpdater
 * instances given to the constructor: compare-and-set on a future's listeners, waiters and value
 * fields, and ordered stores of a Waiter's thread and next links. Waiter's no-argument constructor
 * records its thread through FutureState.atomicHelper.putThread, so whichever helper is installed
 * there serves every new waiter.
 */
package app.util.future;

import app.ui.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Each compare-and-set retries while the field still holds the expected value.
public final class AtomicReferenceHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Each updater must be built for the FutureState or Waiter field it is named after, because
     * the methods below apply it to objects of that class.
     */
    public AtomicReferenceHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean casListeners(FutureState futureState, Listener expected, Listener update) {
        AtomicReferenceFieldUpdater referenceFieldUpdater;
        do {
            referenceFieldUpdater = this.listenersUpdater;
            // True means the field went from expected to update in one atomic step; once another
            // thread has stored a different value, the loop stops and false is returned.
            if (referenceFieldUpdater.compareAndSet(futureState, expected, update)) {
                return true;
            }
        } while (referenceFieldUpdater.get(futureState) == expected);
        return false;
    }

    @Override
    public final boolean casWaiters(FutureState futureState, Waiter expected, Waiter update) {
        AtomicReferenceFieldUpdater referenceFieldUpdater;
        do {
            referenceFieldUpdater = this.waitersUpdater;
            if (referenceFieldUpdater.compareAndSet(futureState, expected, update)) {
                return true;
            }
        } while (referenceFieldUpdater.get(futureState) == expected);
        return false;
    }

    @Override
    public final boolean casValue(FutureState futureState, Object expected, Object update) {
        AtomicReferenceFieldUpdater referenceFieldUpdater;
        do {
            referenceFieldUpdater = this.valueUpdater;
            if (referenceFieldUpdater.compareAndSet(futureState, expected, update)) {
                return true;
            }
        } while (referenceFieldUpdater.get(futureState) == expected);
        return false;
    }

    @Override
    public final void putNext(Waiter waiter, Waiter next) {
        // lazySet is an ordered store that other threads may see later than a volatile write;
        // putThread is called from Waiter's constructor, before the waiter is shared.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }
}
