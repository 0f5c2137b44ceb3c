/*
 * Hands queued work specs to schedulers after stamping each spec's enqueue time inside one
 * database transaction. schedule reads and stamps inside the transaction and dispatches after it
 * ends. Primary schedulers get the limited eligible list, and all the others get the full eligible
 * list.
 */
package app.scheduler;

import app.work.Clock;
import androidx.work.Logger;
import app.work.SchedulerConfig;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.List;

public abstract class Schedulers
{
	public static final String TAG = Logger.tagWithPrefix("Schedulers");

	/**
	 * Stores the current wall-clock time as each spec's last enqueued time, and an empty list
	 * makes no writes. The clock is only null-checked through getClass, and the time comes from
	 * System.currentTimeMillis.
	 */
	public static void resetPending(WorkSpecDao dao, Clock clock, ArrayList workSpecs) {
		if (workSpecs.size() > 0) {
			clock.getClass();
			long currentTimeMillis = System.currentTimeMillis();
			for (WorkSpec workSpec : (ArrayList<WorkSpec>) workSpecs) {
				dao.setLastEnqueuedTime(workSpec.id, currentTimeMillis);
			}
		}
	}

	public static void schedule(SchedulerConfig config, WorkDatabase database, List schedulers) {
		if (schedulers == null || schedulers.size() == 0) {
			return;
		}
		WorkSpecDao dao = database.workSpecDao();
		database.beginTransaction();
		ArrayList eligibleWork;
		ArrayList otherWork;
		try {
			ArrayList bootWork;
			// On API 24 and later the pending list is stamped too and appended to the eligible
			// list, so primary schedulers receive both.
			if (Build.VERSION.SDK_INT >= 24) {
				bootWork = dao.getPendingForSdk24();
				resetPending(dao, (Clock) config.clock, bootWork);
			} else {
				bootWork = null;
			}
			eligibleWork = dao.getEligibleWork(config.limit);
			resetPending(dao, (Clock) config.clock, eligibleWork);
			if (bootWork != null) {
				eligibleWork.addAll(bootWork);
			}
			otherWork = dao.getAllEligibleWork();
			database.setTransactionSuccessful();
		} finally {
			// endTransaction runs in finally. If any query throws, setTransactionSuccessful is
			// skipped, the stamps roll back, and nothing is dispatched.
			database.endTransaction();
		}
		if (eligibleWork.size() > 0) {
			WorkSpec[] specs = (WorkSpec[]) eligibleWork.toArray(new WorkSpec[eligibleWork.size()]);
			for (PlayerAction action : (List<PlayerAction>) schedulers) {
				if (action.isPrimary()) {
					action.onWorkSpecs(specs);
				}
			}
		}
		if (otherWork.size() > 0) {
			WorkSpec[] specs = (WorkSpec[]) otherWork.toArray(new WorkSpec[otherWork.size()]);
			for (PlayerAction action : (List<PlayerAction>) schedulers) {
				if (!action.isPrimary()) {
					action.onWorkSpecs(specs);
				}
			}
		}
	}
}
