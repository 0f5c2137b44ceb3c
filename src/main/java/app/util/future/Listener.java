package app.util.future;

/**
 * A listener entry of a FutureState; the atomic helpers only swap the entry the future holds.
 */
public final class Listener {
}
