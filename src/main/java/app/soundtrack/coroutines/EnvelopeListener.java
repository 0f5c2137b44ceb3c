/*
 * Callback contract for envelope control-point drags, reported as point index and y.
 */
package app.soundtrack.coroutines;

/**
 * Told when a control point of an envelope view is dragged: the point's index and its new y in
 * view pixels.
 */
public interface EnvelopeListener {
    void onPointMoved(int point, int y);
}
