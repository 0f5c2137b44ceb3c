package app.media;

/**
 * A view whose touch gestures VideoGestureHandler interprets; the player screen is the one such
 * view.
 */
public interface GestureTarget {
}
