/*
 * Stateless static helpers in two groups. The string builders join a number with text in a fixed
 * order, with no separators and no formatting. The map builders create single-entry maps keyed by
 * a class or a level, repeat or wrap them, and freeze them into unmodifiable copies.
 */
package app.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared static helpers: small string builders for names, patterns and selections, and the
 * property maps the encoders set up while their classes load.
 */
public abstract class ChainBuilder {

    /**
     * Returns str + i; for example, (42, "video_") gives "video_42".
     */
    public static String concat(int i, String str) {
        // The int comes first in the arguments but last in the result.
        return str + i;
    }

    /**
     * Returns the three strings joined in order, with no separator.
     */
    public static String concat(String str, String str2, String str3) {
        // A null argument appears as "null" in the result, as Java string concatenation does.
        return str + str2 + str3;
    }

    /**
     * Returns str + i; for example, (3, "recording_") gives "recording_3".
     */
    public static String append(int i, String str) {
        // Returns exactly what concat(int, String) returns for the same arguments.
        return str + i;
    }

    /**
     * Returns i between str and str2; for example, (2, "%.", "f") gives "%.2f".
     */
    public static String surround(int i, String str, String str2) {
        return str + i + str2;
    }

    /**
     * Returns prefix + i + suffix; for example, (7, "t", ".webp") gives "t7.webp".
     */
    public static String buildFileName(int i, String prefix, String suffix) {
        return prefix + i + suffix;
    }

    /**
     * A new map holding the one entry key -> value.
     */
    public static HashMap mapOf(Class key, Object value) {
        // A mutable HashMap, so callers can still add entries before freezing it with
        // toProperties.
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * A new map holding the one entry key -> value; the node form of mapOf.
     */
    public static HashMap of(Class key, Object value) {
        return mapOf(key, value);
    }

    /**
     * A list holding the same map count times.
     */
    public static List repeat(HashMap map, int count) {
        // Collections.nCopies gives an immutable list holding the same map count times, not copies
        // of it; a negative count throws IllegalArgumentException.
        return Collections.nCopies(count, map);
    }

    /**
     * Marks node as the given level: a map holding the one entry level -> node.
     */
    public static Map wrap(HashMap node, int level) {
        // singletonMap is immutable, and the level is boxed to an Integer key.
        return Collections.singletonMap(level, node);
    }

    /**
     * An unmodifiable copy of map; later changes to map do not show in it.
     */
    public static Map toProperties(HashMap map) {
        // The copy is shallow: values are the same objects as in map, so changes inside a value
        // still show. A null map throws NullPointerException.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * Freezes an encoder's property map the same way toProperties does.
     */
    public static Map register(HashMap map) {
        return toProperties(map);
    }

    /**
     * Freezes a node chain the same way toProperties does.
     */
    public static Map build(HashMap node) {
        return toProperties(node);
    }
}
