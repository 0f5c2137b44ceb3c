/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * Hands out the one context it was given.
 */
package app.instance;

import android.content.Context;

import app.provide.Source;

public final class ContextInstance implements Source {
    private final Context context;

    public ContextInstance(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
