/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * A source built from other parts; it hands out nothing, since the runtime it feeds is absent.
 */
package app.runtime;

import app.provide.Source;

public final class CompositeFactory implements Source {
    private final Object[] parts;

    public CompositeFactory(Object... parts) {
        this.parts = parts;
    }

    @Override
    public Object get() {
        return null;
    }
}
