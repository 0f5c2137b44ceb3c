package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@link Future} that accepts listeners together with the {@link Executor} to run them on.
 **/
public interface ExecutorFuture<V> extends Future<V> {
    /**
     * Registers a listener that is run on the given {@link Executor}.
     *
     * @param listener  the {@link Runnable} to run
     * @param executor  the {@link Executor} for the listener
     */
    void addListener(Runnable listener, Executor executor);
}
