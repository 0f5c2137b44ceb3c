package app.util;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * String helpers with the semantics of the Kotlin text functions the code was written against:
 * literal (not regex) delimiters, and splits that keep trailing empty pieces.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean contains(String str, String other) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return str.indexOf(other) >= 0;
    }

    public static boolean startsWith(String str, String prefix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return str.startsWith(prefix);
    }

    /**
     * First index of the text from the start, case-sensitive; -1 when absent. The mask is the
     * defaults mask of the call (6: start index and case flag left at their defaults).
     */
    public static int indexOf(String str, int mask, String text) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return str.indexOf(text);
    }

    /**
     * Last index of the text, case-sensitive; -1 when absent. The mask is the defaults mask of
     * the call, as in indexOf.
     */
    public static int lastIndexOf(String str, int mask, String text) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return str.lastIndexOf(text);
    }

    /** Replaces every occurrence of oldValue, left to right, without regex. */
    public static String replace(String str, String oldValue, String newValue) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (oldValue.isEmpty()) {
            return str;
        }
        return str.replace(oldValue, newValue);
    }

    /**
     * The part after the last occurrence of the delimiter, or the whole string when it does not
     * occur. An empty delimiter matches at the end, so it gives "".
     */
    public static String suffix(String str, String delimiter) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        int index = str.lastIndexOf(delimiter);
        return index == -1 ? str : str.substring(index + delimiter.length());
    }

    /** Checks a split limit before splitting: it must not be negative. */
    public static void reset(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /**
     * Splits on any of the delimiters, taken literally. At each position the first delimiter in
     * the array that matches wins; trailing empty pieces are kept, so "a;" gives ["a", ""].
     */
    public static List<String> split(CharSequence text, String[] delimiters) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        String str = text.toString();
        List<String> parts = new ArrayList<>(10);
        int start = 0;
        int pos = 0;
        while (pos <= str.length()) {
            String match = null;
            for (String delimiter : delimiters) {
                if (!delimiter.isEmpty() && str.startsWith(delimiter, pos)) {
                    match = delimiter;
                    break;
                }
            }
            if (match == null) {
                pos++;
                continue;
            }
            parts.add(str.substring(start, pos));
            pos += match.length();
            start = pos;
        }
        parts.add(str.substring(start));
        return parts;
    }
}
