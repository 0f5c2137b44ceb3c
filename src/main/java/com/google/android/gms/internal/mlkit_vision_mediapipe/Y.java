/*
 * Stateless static helpers; because the class is abstract, it cannot be instantiated.
 */
package com.google.android.gms.internal.mlkit_vision_mediapipe;

import android.util.Log;

/**
 * Small shared helpers called from several places: a null check, a warning log and a name
 * builder.
 */
public abstract class Y {

    /**
     * Throws NullPointerException when obj is null; otherwise does nothing.
     */
    public static void p(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Logs message + i as a warning under tag.
     */
    public static void u(int i, String message, String tag) {
        // The number follows the message with no separator, so (3, "retry ", "Net") logs "retry 3"
        // under tag Net.
        Log.w(tag, message + i);
    }

    /**
     * Returns prefix + j; for example, ("t", 1700000000000L) gives "t1700000000000".
     */
    public static String g(String prefix, long j) {
        return prefix + j;
    }
}
