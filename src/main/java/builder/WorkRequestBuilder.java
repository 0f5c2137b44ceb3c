package builder;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.LinkedHashSet;
import java.util.Set;

import work.WorkRequest;

/**
 * Builds a one-time request for a worker class; tags added to tags are attached at build time.
 */
public final class WorkRequestBuilder {
    public final Class<? extends ListenableWorker> workerClass;
    public final Set<String> tags = new LinkedHashSet<>();

    public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    public WorkRequest build() {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        for (String tag : tags) {
            builder.addTag(tag);
        }
        return new WorkRequest(builder.build());
    }
}
