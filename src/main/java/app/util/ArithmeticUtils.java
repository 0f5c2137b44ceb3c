package app.util;

import java.util.Collections;
import java.util.List;

/**
 * Small number and list helpers.
 */
public final class ArithmeticUtils {
    private ArithmeticUtils() {
    }

    /** Rounds half up to the nearest int; NaN cannot be rounded and throws. */
    public static int round(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** An immutable list holding only value. */
    public static <T> List<T> singletonList(T value) {
        return Collections.singletonList(value);
    }

    /** Index of the last element, -1 for an empty list. */
    public static int lastIndexOf(List<?> list) {
        return list.size() - 1;
    }
}
