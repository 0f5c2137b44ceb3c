/*
 * Resolves a picked video Uri into a file path for MainActivity. importVideo chooses and creates
 * the target directory, publishes it in downloadDir, and then runs ResolveVideoPathCoroutine on
 * the IO dispatcher. The coroutine gets the same progress listener and leaves its answer in a Ref,
 * which importVideo returns. The companion holds the process-wide cancelled flag and two pure
 * string helpers: one normalizes paths and one maps mime types to extensions.
 */
package com.google.android.gms.internal.ads

import android.net.Uri
import android.os.Environment
import app.media.ResolveVideoPathCoroutine
import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Turns a picked video Uri into a readable file path for the main activity. Content that has no
 * usable path is copied into the app's download directory; the copy reports its progress in whole
 * percent and stops when [cancelled] is set.
 */
class VideoImporter(activity: MainActivity) {

    /** The activity, a MainActivity. */
    @JvmField
    val activity: Any = activity

    /** Directory the copies go to, a File; set when an import starts. */
    @JvmField
    var downloadDir: Any? = null

    /**
     * Resolves [videoUri] off the main thread, copying into [targetDir] or, when null, the app's
     * download directory. Returns the path, or null on failure or cancellation.
     */
    suspend fun importVideo(videoUri: Uri, progressListener: Function1<Int, Unit>, targetDir: File?): String? {
        // The activity field is typed Any, so it is cast back here; the constructor accepts only a
        // MainActivity, so the cast cannot fail.
        val context = activity as MainActivity
        // Falls back in order: the caller's directory, then the app-specific external Downloads
        // directory (null when external storage is unavailable), and finally Downloads under the
        // internal files directory.
        val dir = targetDir
            ?: context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        // Creates the directory with any missing parents before the coroutine is started.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Stored before the coroutine starts; the coroutine is handed this importer, not the
        // directory.
        downloadDir = dir
        // The coroutine fills element with the resolved path; if it never does, element stays null
        // and importVideo returns null.
        val result = Ref.ObjectRef<String?>()
        // withContext suspends the caller until the block finishes, so the file work runs off the
        // main thread while importVideo still returns the final result.
        withContext(Dispatchers.IO) {
            ResolveVideoPathCoroutine(result, this@VideoImporter, videoUri, progressListener, null).invoke(this, null)
        }
        return result.element
    }

    companion object {

        /** Set to stop a copy in progress; each import clears it when it starts. */
        @JvmField
        var cancelled = false

        /**
         * Turns a path that does not exist as written into the form the storage checks expect:
         * a "file://" prefix is dropped and "/sdcard" is read as the primary external storage, so
         * "/sdcard/Movies/a.mp4" gives "/storage/emulated/0/Movies/a.mp4".
         */
        @JvmStatic
        fun normalizePath(path: String): String {
            var normalized = if (path.startsWith("file://")) path.substring(7) else path
            val external = Environment.getExternalStorageDirectory().absolutePath
            if (normalized.startsWith("/sdcard/")) {
                // Seven is also the length of "/sdcard", so the cut keeps the slash after it:
                // "/sdcard/Movies" yields external + "/Movies".
                normalized = external + normalized.substring(7)
            }
            // absolutePath resolves a relative result against the process's working directory; an
            // absolute path passes through unchanged.
            return File(normalized).absolutePath
        }

        /** The file extension for a video mime type the platform map does not know, or null. */
        @JvmStatic
        fun extensionForMimeType(mimeType: String): String? {
            // Lowercasing with Locale.ROOT makes the match case-insensitive in any device locale,
            // so "Video/QuickTime" still gives "mov".
            return when (mimeType.lowercase(Locale.ROOT)) {
                "video/mp4", "video/mpeg4", "video/x-m4v" -> "mp4"
                "video/3gpp" -> "3gp"
                "video/3gpp2" -> "3g2"
                "video/webm" -> "webm"
                "video/x-matroska", "video/mkv" -> "mkv"
                "video/quicktime" -> "mov"
                "video/avi", "video/x-msvideo" -> "avi"
                else -> null
            }
        }
    }
}
