/*
 * Wraps AppState's copy and unzip calls, using a new AppState for each call. Afterwards it copies
 * the static AppState.CANCEL into aborted. Only the archive path writes failed, so a later copy
 * leaves it as the last extraction set it. Both flags are static, so every instance shares them.
 */
package app.media;

import java.io.File;
import java.io.InputStream;

import app.media2.MainFragmentCallback;
import kotlin.jvm.functions.Function1;

/**
 * Copies project folders and extracts imported project archives through AppState, reporting whole
 * percents. The static flags keep the outcome of the last run for the callers to check.
 */
public final class VideoEncoder {
    /** The last copy stopped because cancelling was requested (AppState.CANCEL). */
    public static boolean aborted;
    /** The last archive extraction failed. */
    public static boolean failed;

    /**
     * Copies from into to; returns the bytes written, -1 when cancelled or -2 on an error.
     */
    public long copy(File from, File to, Function1 onProgress) {
        // A new AppState clears any earlier cancel request.
        long result = new AppState().copyFiles(from, to, onProgress);
        // Read after copyFiles returns, so it holds the cancel state at the moment the copy ends.
        aborted = AppState.CANCEL;
        return result;
    }

    /**
     * Restores a saved project folder into dir, with the results of copy.
     */
    public long encode(File from, File dir, Function1 onProgress) {
        return copy(from, dir, onProgress);
    }

    /**
     * Extracts the archive in stream below destDir; totalSize is its length for the percent.
     */
    public boolean encode(InputStream stream, String destDir, long totalSize, MainFragmentCallback onProgress) {
        AppState state = new AppState();
        boolean extracted = state.unzipStream(stream, destDir, totalSize, onProgress);
        failed = !extracted;
        aborted = AppState.CANCEL;
        return extracted;
    }
}
