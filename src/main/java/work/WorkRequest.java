/*
 * Both fields are final: id is read once from request.getId() in the constructor, so a null
 * request throws at construction.
 */
package work;

import androidx.work.OneTimeWorkRequest;

import java.util.UUID;

/**
 * A one-time work request as built by WorkRequestBuilder; id identifies it in WorkManager.
 */
public final class WorkRequest {
    public final UUID id;
    public final OneTimeWorkRequest request;

    public WorkRequest(OneTimeWorkRequest request) {
        this.request = request;
        this.id = request.getId();
    }
}
