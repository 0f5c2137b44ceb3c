/*
 * Stand-in for the ad state holder of the ads code, which no registry here serves: only the flag
 * the app sets is kept. No ad is ever loaded or shown here.
 */
package p4;

public final class AdState {
    /** Set when the render screen goes on without an interstitial having been shown. */
    public static boolean pending;

    private AdState() {
    }
}
