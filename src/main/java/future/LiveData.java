/*
 * A one-shot result cell: the first of setValue, setFailure or cancel writes the outcome under
 * lock and then opens the latch, and both get methods wait on that latch before reading the
 * outcome through result.
 */
package future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A result delivered once from another thread: get blocks until a value or a failure is set, then
 * returns the value or throws the failure.
 */
public abstract class LiveData implements Future<Object> {
    /**
     * Opened exactly once, by whichever completion call wins; later calls return false before
     * reaching countDown.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final Object lock = new Object();
    private boolean finished;
    private boolean cancelled;
    private Object value;
    private Throwable failure;

    /** Sets the result; only the first of value, failure or cancel takes effect. */
    protected final boolean setValue(Object v) {
        synchronized (lock) {
            if (finished) {
                return false;
            }
            value = v;
            finished = true;
        }
        // Counted down after leaving the lock; waiters then read the outcome under the same lock,
        // so they see what was written.
        done.countDown();
        return true;
    }

    /**
     * A null t is stored but reads back as a successful null value, since result throws only when
     * failure is non-null.
     */
    protected final boolean setFailure(Throwable t) {
        synchronized (lock) {
            if (finished) {
                return false;
            }
            failure = t;
            finished = true;
        }
        done.countDown();
        return true;
    }

    /**
     * mayInterruptIfRunning is not read: cancelling only marks the result and releases waiters,
     * which then get a CancellationException.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (lock) {
            if (finished) {
                return false;
            }
            cancelled = true;
            finished = true;
        }
        done.countDown();
        return true;
    }

    @Override
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public boolean isDone() {
        synchronized (lock) {
            return finished;
        }
    }

    /**
     * Blocks until the result is set. A failure is rethrown unchecked with its cause, and an
     * interrupt while waiting ends the wait as a cancellation with the interrupt flag kept.
     */
    @Override
    public Object get() {
        try {
            done.await();
            return result();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CancellationException("interrupted while waiting");
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Unlike get, an interrupt surfaces as InterruptedException and a failure as the checked
     * ExecutionException; a timeout leaves the result untouched, so a later call can still
     * succeed.
     */
    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private Object result() throws ExecutionException {
        synchronized (lock) {
            // Cancellation is checked first; only one completion takes effect, so cancelled and
            // failure never hold together.
            if (cancelled) {
                throw new CancellationException();
            }
            if (failure != null) {
                throw new ExecutionException(failure);
            }
            return value;
        }
    }
}
