/*
 * Abstract base for tap callbacks: subclasses implement onTap and may read the timing state kept
 * in the two fields.
 */
package app.touch;

/**
 * Receives the taps TouchHandler (kind 1) reports on lifting a finger. tapEnabled is cleared during
 * onTap when the tap came more than 300 ms after the previous one, and set again afterwards.
 */
public abstract class TapHandler {
    /**
     * Time of the previous tap in milliseconds, compared against the 300 ms gap.
     */
    public long lastTapMillis;
    public boolean tapEnabled = true;

    public abstract void onTap();
}
