/*
 * Builds media-store selections and patterns by plain concatenation with no escaping. A % or _
 * inside the middle string of a LIKE pattern therefore still acts as a wildcard.
 */
package com.google.android.gms.internal.mlkit_vision_mediapipe;

/**
 * String builders for media-store queries: selections and LIKE patterns.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /**
     * Returns str + number; for example, ("_id=", 42) gives "_id=42".
     */
    public static String concat(String str, long number) {
        return str + number;
    }

    /**
     * Returns the three strings joined in order, with no separator; for example, ("%", "rain",
     * "%") gives "%rain%".
     */
    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }
}
