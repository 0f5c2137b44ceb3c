package app.scheduler;

import android.content.Context;

public abstract class StorageUtils
{
	/**
	 * Returns whether the given context is backed by device protected storage.
	 */
	public static boolean is_device_protected(Context context) {
		// Context.isDeviceProtectedStorage exists only from API 24.
		return context.isDeviceProtectedStorage();
	}
}
