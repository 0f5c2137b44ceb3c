package app.media;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * Copies the current project folder into its saved folder through AppState: countFiles totals the
 * bytes to copy into fileCount, the caller sets totalFiles and listener, and copyDirectory leaves
 * the bytes written in copiedBytes and whether it was cancelled in cancelled.
 */
public final class ExportPipeline {
    /** The last copy stopped because cancelling was requested (AppState.CANCEL). */
    public static boolean cancelled;

    private final AppState state = new AppState();
    /** Bytes found by countFiles, added to on each call. */
    public long fileCount;
    /** Bytes the progress percent is measured against. */
    public long totalFiles;
    /** Hears each whole percent change. */
    public Function1 listener;
    public long copiedBytes;

    public void countFiles(String path) {
        state.scannedSize = fileCount;
        state.computeTotalSize(path);
        fileCount = state.scannedSize;
    }

    public void copyDirectory(File from, File to) throws IOException {
        state.totalBytes = totalFiles;
        state.progressListener = listener;
        try {
            state.copyRecursive(from, to);
        } finally {
            copiedBytes = state.writtenBytes;
            cancelled = AppState.CANCEL;
        }
    }
}
