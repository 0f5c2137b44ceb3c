/*
 * Static pass-through wrappers over platform calls for job constraints, receiver registration and
 * one notification channel.
 */
package app.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class NotificationHelper {
    /**
     * With v true, the job waits until storage is not low.
     */
    public static void setStorageNotLow(JobInfo.Builder b, boolean v) {
        b.setRequiresStorageNotLow(v);
    }

    public static void registerStatusReceiver(Context ctx, BroadcastReceiver r, IntentFilter f) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the receiver; all four
        // register methods make this same call.
        ctx.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerConnectivityReceiver(Context ctx, BroadcastReceiver r, IntentFilter f) {
        ctx.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * v is the channel importance; the id matches the one getOfflineChannel looks up.
     */
    public static NotificationChannel createOfflineChannel(int v) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", v);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager m) {
        // Returns null when that channel has not been created.
        return m.getNotificationChannel("offline_notification_channel");
    }

    public static void ensureChannel() {
    }

    public static void disableBadge(NotificationChannel c) {
        // Stops notifications on this channel from showing a launcher badge.
        c.setShowBadge(false);
    }

    public static void setBatteryNotLow(JobInfo.Builder b, boolean v) {
        // With v true, the job waits until the battery is not low.
        b.setRequiresBatteryNotLow(v);
    }

    public static void registerDownloadReceiver(Context ctx, BroadcastReceiver r, IntentFilter f) {
        ctx.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerBroadcastReceiver(Context ctx, BroadcastReceiver r, IntentFilter f) {
        ctx.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
}
