/*
 * Stand-in for a piece of the transport runtime's generated dependency graph, which no registry
 * here serves; the merged AppEnvironment wires these pieces in buildGraph, which nothing calls.
 * A source hands out one value on request.
 */
package app.provide;

public interface Source {

    Object get();
}
