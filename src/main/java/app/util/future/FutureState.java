package app.util.future;

import app.ui.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State of a future that is completed from outside: its value, the listeners to run once it is
 * set and the threads waiting for it. The three fields are changed only through atomicHelper.
 */
public class FutureState {
    /**
     * Read once from the system property; when true, each cancellation builds its own cause
     * instead of sharing the causeless instances of Cancellation.
     */
    public static final boolean generateCancellationCauses =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));

    public static final AtomicHelper atomicHelper;

    static {
        AtomicHelper helper;
        try {
            helper = new AtomicReferenceHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Listener.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value"));
        } catch (Throwable updaterFailure) {
            // Where field updaters can't be built, every update locks the future instead.
            helper = new SynchronizedAtomicHelper();
        }
        atomicHelper = helper;
    }

    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
