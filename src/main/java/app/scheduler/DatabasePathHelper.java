/*
 * Holds a log tag prefixed from WrkDbPathHelper and the three suffixes of SQLite journal,
 * shared-memory and write-ahead-log side files.
 */
package app.scheduler;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class DatabasePathHelper
{
	public static final String TAG;
	public static final String[] FILE_SUFFIXES = {"-journal", "-shm", "-wal"};

	// static initializer
	static {
		String str = Logger.tagWithPrefix("WrkDbPathHelper");
		Intrinsics.checkNotNullExpressionValue(str, "tagWithPrefix(\"WrkDbPathHelper\")");
		TAG = str;
	}
}
