package app.util.future;

public final class Waiter {
    /**
     * Holds no thread, so it is never the waiter of a real thread.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        // Uses FutureState.atomicHelper, which must be initialized before the first Waiter is
        // built.
        FutureState.atomicHelper.putThread(this, Thread.currentThread());
    }

    // Creates a waiter that records no thread.
    public Waiter(int marker) {}
}
