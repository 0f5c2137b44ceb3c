/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * A source of the given kind bound to a context source; it hands out the context it reads.
 */
package app.creation;

import app.provide.Source;

public final class ContextBoundFactory implements Source {
    private final Source context;
    public final int kind;

    public ContextBoundFactory(Source context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return context.get();
    }
}
