/*
 * Holds one process-wide AppEnvironment, created lazily by the first getEnvironment call and
 * reused afterwards.
 */
package app.support;

import android.content.Context;

public final class EnvironmentHolder {

    public static final EnvironmentHolder INSTANCE;
    public AppEnvironment environment;

    static {
        EnvironmentHolder holder = new EnvironmentHolder();
        holder.environment = null;
        INSTANCE = holder;
    }

    public static AppEnvironment getEnvironment(Context ctx) {
        EnvironmentHolder holder = EnvironmentHolder.INSTANCE;
        AppEnvironment result;
        // The lock on INSTANCE makes racing first calls create one instance; the first caller's
        // context is kept and later contexts are ignored.
        synchronized (holder) {
            if (holder.environment == null) {
                Context appContext;
                // Uses the application context when there is one, so a passed activity is not
                // retained.
                if (ctx.getApplicationContext() != null) {
                    appContext = ctx.getApplicationContext();
                } else {
                    appContext = ctx;
                }

                holder.environment = new AppEnvironment(appContext, 0, false);
            }
            result = holder.environment;
        }
        return result;
    }
}
