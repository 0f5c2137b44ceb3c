/*
 * Adapts a Kotlin function to the lifecycle Observer interface.
 */
package n0;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A live-data observer that hands each new value to a callback. The kind numbers the observing
 * site; every site forwards the value unchanged.
 */
public final class ObserverAdapter implements Observer {
    public final int kind;
    public final Function1 callback;

    public ObserverAdapter(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        // Every value, null included, goes to callback unchanged; kind is not consulted.
        callback.invoke(value);
    }
}
