/*
 * Unwraps each WorkRequest to its OneTimeWorkRequest, keeping the list's order, and hands the
 * whole list to WorkManager in one enqueueUniqueWork call under name.
 */
package workimpl;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import work.WorkRequest;

/**
 * Enqueues requests as unique work under a name; policy is the ordinal of ExistingWorkPolicy
 * (0 replace, 1 keep, 2 append, 3 append or replace).
 */
public final class WorkEnqueuer {
    public final WorkManager workManager;
    public final String name;
    public final int policy;
    public final List<WorkRequest> requests;

    public WorkEnqueuer(WorkManager workManager, String name, int policy, List<WorkRequest> requests) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public Operation enqueue() {
        List<OneTimeWorkRequest> work = new ArrayList<>();
        for (WorkRequest request : requests) {
            work.add(request.request);
        }
        // policy indexes ExistingWorkPolicy.values() directly, so a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException before anything is enqueued.
        return workManager.enqueueUniqueWork(name, ExistingWorkPolicy.values()[policy], work);
    }
}
