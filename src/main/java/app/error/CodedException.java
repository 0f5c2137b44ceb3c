/*
 * Checked exception that keeps a numeric code next to its message for callers to read.
 */
package app.error;

/**
 * Exception that carries a message and a numeric code.
 */
public final class CodedException extends Exception {
    public final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
