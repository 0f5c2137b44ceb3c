/*
 * Static list helpers called from Java in place of Kotlin extension functions; each one checks its
 * receiver for null through Intrinsics before doing any work.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * List helpers with the semantics of the Kotlin collection functions the code was written
 * against: first and last throw on an empty list.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Returns the element at index 0. A null list fails the Intrinsics check, and an empty one
     * throws NoSuchElementException instead of returning null.
     */
    public static Object first(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstElement(List list) {
        return first(list);
    }

    /**
     * Works like first but reads index size() - 1, so for a one-item list first and last return
     * the same element.
     */
    public static Object last(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object lastElement(List list) {
        return last(list);
    }

    /**
     * Joins the items with the separator between them. Bits of mask set from 2 up leave prefix,
     * postfix and transform at their defaults ("", "" and String.valueOf).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        // Each set bit replaces its argument with a default, whatever the caller passed: bit 1
        // gives separator ", ", bit 2 an empty prefix, bit 4 an empty postfix and bit 32 no
        // transform. For example, mask 6 with separator "-" over [1, 2, 3] gives "1-2-3".
        Intrinsics.checkNotNullParameter(items, "<this>");
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int count = 0;
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            // The separator goes before every item but the first, so an empty iterable gives just
            // prefix plus postfix, and a single item has no separator.
            if (++count > 1) {
                sb.append(separator);
            }
            sb.append(transform != null ? String.valueOf(transform.invoke(item)) : String.valueOf(item));
        }
        sb.append(postfix);
        return sb.toString();
    }

    public static ArrayList toArrayList(Collection items) {
        Intrinsics.checkNotNullParameter(items, "<this>");
        // Returns a new ArrayList holding the items in the collection's iteration order.
        return new ArrayList(items);
    }

    public static float[] toFloatArray(Collection<Float> values) {
        Intrinsics.checkNotNullParameter(values, "<this>");
        float[] result = new float[values.size()];
        int i = 0;
        for (Float value : values) {
            // Unboxes each element in iteration order; a null element fails here.
            result[i++] = value.floatValue();
        }
        return result;
    }
}
