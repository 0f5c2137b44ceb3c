package app.ui;

/**
 * Fields that ErrorEventEncoder writes under tags 1, 2 and 4; it also serves as the key of an
 * InferenceEvent.
 */
public final class ErrorEvent {
    public ErrorCode errorCode;
    public Boolean isColdCall;
    public Object detectorOptions;
}
