/*
 * Callback contract for finger contact on an envelope view, reported as x and lift.
 */
package app.soundtrack.coroutines;

/**
 * Told where a finger touched an envelope view, as the touch x in view pixels, and whether the
 * finger was lifted there.
 */
public interface FingerTouchListener {
    void onFingerTouch(float x, boolean up);
}
