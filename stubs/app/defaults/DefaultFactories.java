/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * Holds the shared default part.
 */
package app.defaults;

import app.shared.SharedFactory;

public final class DefaultFactories {
    public static final SharedFactory SHARED = new SharedFactory();

    private DefaultFactories() {
    }
}
