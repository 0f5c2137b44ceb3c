/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * The shared default part of the graph.
 */
package app.shared;

public final class SharedFactory {
}
