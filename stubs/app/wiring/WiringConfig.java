/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * The parts the graph's scheduler is wired from.
 */
package app.wiring;

import app.provide.Source;
import app.shared.SharedFactory;

public final class WiringConfig {
    public Source context;
    public Source adapter;
    public Source primaryStore;
    public Object sharedDeps;
    public Source defaults;
    public Source secondaryStore;
    public SharedFactory sharedFactory;
}
