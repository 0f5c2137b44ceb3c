/*
 * A single static null check; the class is abstract, so no Guard itself is made and only the
 * static method is called.
 */
package validation;

/**
 * Argument checks.
 */
public abstract class Guard {
    /**
     * Throws NullPointerException when reference is null; otherwise does nothing.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }
}
