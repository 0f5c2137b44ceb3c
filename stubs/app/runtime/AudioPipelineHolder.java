/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * The graph's sources, filled in by buildGraph.
 */
package app.runtime;

import app.provide.Source;

public final class AudioPipelineHolder {
    public Source defaultSource;
    public Source contextSource;
    public Source adapterSource;
    public Source eglSource;
    public Source mainSource;
}
