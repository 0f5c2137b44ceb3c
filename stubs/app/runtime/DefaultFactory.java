/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * The source with nothing to hand out.
 */
package app.runtime;

import app.provide.Source;

public final class DefaultFactory implements Source {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public Object get() {
        return null;
    }
}
