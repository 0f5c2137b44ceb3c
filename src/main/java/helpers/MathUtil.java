/*
 * Static float and int helpers with Kotlin range semantics, for Java code that works with the
 * Kotlin range types.
 */
package helpers;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * Number helpers named after the Kotlin range functions the code was written against.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** The smaller of value and max, e.g. atMost(1.5, 1) gives 1. */
    public static float atMost(float value, float max) {
        return value > max ? max : value;
    }

    public static float coerceAtMost(float value, float max) {
        return atMost(value, max);
    }

    /** Negative values become 0. */
    public static float positive(float value) {
        // NaN and -0.0 fail the test and are returned unchanged.
        return value < 0.0f ? 0.0f : value;
    }

    /** Keeps a position within 0..max, e.g. -5 gives 0 and max + 1 gives max. */
    public static float clamp(float value, float max) {
        // A max of 0 is allowed and pins every value to 0; NaN passes through unchanged.
        if (max < 0.0f) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum 0.0.");
        }
        return value < 0.0f ? 0.0f : (value > max ? max : value);
    }

    /** Rounds half up to the nearest int; NaN is refused. */
    public static int round(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /** from until to: to itself is left out, and to <= from gives an empty range. */
    public static IntRange rangeUntil(int from, int to) {
        // Guards the overflow of to - 1, which at Integer.MIN_VALUE would wrap to
        // Integer.MAX_VALUE; otherwise rangeUntil(2, 5) gives 2..4.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(from, to - 1);
    }

    /** The range as a progression with step 1, for iterating. */
    public static IntProgression toProgression(IntRange range) {
        // An empty range, e.g. 5..4, yields an empty progression.
        return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), 1);
    }
}
