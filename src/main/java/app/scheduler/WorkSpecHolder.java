/*
 * Wraps one Scheduler reference in a final field set at construction.
 */
package app.scheduler;

import app.util.Scheduler;

public final class WorkSpecHolder
{
	public final Scheduler workSpec;

	public WorkSpecHolder( Scheduler workSpec ) {
		this.workSpec = workSpec;
	}
}
