/*
 * Static facade: every file method forwards unchanged to the MediaUtils singleton, so behaviour,
 * including failures, is MediaUtils's. Only getScreenSize does its own work, reading the system
 * display metrics.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

/**
 * The file and storage helpers under the names the coroutines and listeners call; the work is
 * done by MediaUtils.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File getCurrentProjectDir(Context context) {
        // The directory is resolved again from the context on every call; nothing is cached here.
        return MediaUtils.INSTANCE.getCurrentProjectDir(context);
    }

    public static File getAudioGainsFile(Context context) {
        return MediaUtils.INSTANCE.getAudioGainsFile(context);
    }

    public static File getSessionFile(Context context) {
        return MediaUtils.INSTANCE.getSessionFile(context);
    }

    public static boolean copyFile(File srcFile, File destFile) {
        // Returns MediaUtils's result as is.
        return MediaUtils.INSTANCE.copyFile(srcFile, destFile);
    }

    public static void writeTextFile(File file, String content) {
        MediaUtils.INSTANCE.writeTextFile(file, content);
    }

    /** Empties the directory; the directory itself is kept. */
    public static void deleteRecursively(File file) {
        MediaUtils.INSTANCE.deleteRecursively(file);
    }

    public static void deleteRecursive(File file) {
        // Same as deleteRecursively under another name.
        deleteRecursively(file);
    }

    /** The number of songs deleted. */
    public static int deleteSongs(Context context, ArrayList<AudioItem> songs) {
        return MediaUtils.INSTANCE.deleteSongs(context, songs);
    }

    public static boolean isInAppStorage(Context context, File file) {
        return MediaUtils.INSTANCE.isInAppStorage(context, file);
    }

    public static String formatFileSize(long size) {
        return MediaUtils.INSTANCE.formatFileSize(size);
    }

    public static void showToast(Context context, int stringResId, boolean shortDuration) {
        MediaUtils.INSTANCE.showToast(context, stringResId, shortDuration);
    }

    /** The display size in pixels as the system reports it: x the width, y the height. */
    public static Point getScreenSize() {
        // Resources.getSystem needs no Context, so this works from any class; the result matches
        // ScreenUtils.getScreenSize.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
