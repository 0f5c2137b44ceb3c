package app.util;

/**
 * Names one work spec by its id.
 */
public final class Scheduler {
    public final String workSpecId;

    public Scheduler(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
