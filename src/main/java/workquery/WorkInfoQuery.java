/*
 * Casts the WorkManager to WorkManagerImpl, asks its work-spec DAO for the rows of one tag, and
 * maps them to WorkInfo objects with WorkSpec's mapper. Any throwable, a failed cast included,
 * goes to liveData.fail instead of leaving run.
 */
package workquery;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

import results.LiveDataImpl;

/**
 * Reads the state of the work tagged "videoRenderedWorker" from WorkManager's database when run on
 * its task executor; the result, or the failure, arrives in liveData.
 */
public final class WorkInfoQuery implements Runnable {
    public final WorkManager workManager;
    /**
     * Created along with the query, so a caller can hold liveData before run is scheduled.
     */
    public final LiveDataImpl liveData = new LiveDataImpl();

    public WorkInfoQuery(WorkManager workManager) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        try {
            List<WorkSpec.WorkInfoPojo> rows = ((WorkManagerImpl) workManager).getWorkDatabase().workSpecDao()
                    .getWorkStatusPojoForTag("videoRenderedWorker");
            liveData.complete(WorkSpec.WORK_INFO_MAPPER.apply(rows));
        } catch (Throwable t) {
            liveData.fail(t);
        }
    }
}
