/*
 * Lazy implementation that calls its factory once, on the first getValue, and caches the result.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A value built by its factory on first use and kept from then on. Used from the UI thread only,
 * so it does not lock.
 */
public final class LazyValue implements Lazy {
    /**
     * A private sentinel instead of null, so a factory that returns null still counts as
     * initialized and is not called again.
     */
    private static final Object UNSET = new Object();
    private Function0 factory;
    private Object value = UNSET;

    public LazyValue(Function0 factory) {
        this.factory = factory;
    }

    @Override
    public Object getValue() {
        if (this.value == UNSET) {
            this.value = this.factory.invoke();
            // The factory is dropped once used, so whatever it holds can be collected.
            this.factory = null;
        }
        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNSET;
    }

    @Override
    public String toString() {
        // Checking isInitialized keeps toString from running the factory.
        return isInitialized() ? String.valueOf(this.value) : "Lazy value not initialized yet.";
    }
}
