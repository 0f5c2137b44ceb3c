/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * Wraps a source so that it is asked once and its value kept.
 */
package app.scope;

import app.provide.Source;

public final class Memoizer implements Source {
    private final Source source;
    private Object value;
    private boolean done;

    private Memoizer(Source source) {
        this.source = source;
    }

    public static Source of(Source source) {
        return source instanceof Memoizer ? source : new Memoizer(source);
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
