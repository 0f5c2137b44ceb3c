/*
 * Single-method listener, so Kotlin callers can pass a lambda.
 */
package listeners;

/** Told once a track has moved to the position it was asked to seek to. */
public interface SeekCallback {
    void onSeekComplete();
}
