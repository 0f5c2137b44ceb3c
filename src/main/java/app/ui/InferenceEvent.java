package app.ui;

/**
 * Fields that InferenceEventEncoder writes under tags 1, 2 and 3.
 */
public final class InferenceEvent {
    public ErrorEvent logEventKey;
    public Long eventCount;
    public Object inferenceDurationStats;
}
