/*
 * Static helpers only; the private constructor blocks instances. Three methods share round, so all
 * three throw on NaN, while toInt uses a plain cast, which turns NaN into 0.
 */
package util;

/**
 * Rounding used for times and sizes: half up to the nearest int, as Kotlin's roundToInt, which
 * refuses NaN.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static int round(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2, and infinities clamp to
        // Integer.MAX_VALUE or MIN_VALUE.
        return Math.round(value);
    }

    /** Seconds rounded to the nearest whole second, e.g. 4.6 gives 5. */
    public static int roundSeconds(float seconds) {
        return round(seconds);
    }

    public static int roundToInt(float value) {
        return round(value);
    }

    /** Truncates toward zero; callers add 0.5 first to round. */
    public static int toInt(float value) {
        return (int) value;
    }
}
