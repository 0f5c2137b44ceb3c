package app.ui;

/**
 * The error code an ErrorEvent carries; the encoder writes it as an object under tag 1.
 */
public final class ErrorCode {
}
