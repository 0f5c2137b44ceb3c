/*
 * Runs on the IO dispatcher and names the copy from the Uri's display name, falling back to its
 * last path segment and then "audio". It copies the stream into a file in dir whose name
 * findFreeAudioName picks for the extension. If the open or the copy throws, it deletes that file
 * again.
 */
package app.media

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Copies a picked sound Uri into the project's media folder, for importUris. */
class UriFetcher(private val application: Application) {

    /** The copy's path and the Uri's display name without extension, or null when it can't be read. */
    suspend fun fetchFromUri(uri: Uri, dir: File): AudioInfo? = withContext(Dispatchers.IO) {
        val resolver = application.contentResolver
        var name = uri.lastPathSegment ?: "audio"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        val dot = name.lastIndexOf('.')
        // Only a dot after the first character splits off an extension. "song.wav" gives "wav" and
        // the name "song", while ".ogg" or a name without a dot gets "mp3" and keeps the whole
        // name.
        val extension = if (dot > 0) name.substring(dot + 1) else "mp3"
        val target = File(dir, MediaUtils.findFreeAudioName(dir.absolutePath, extension))
        try {
            // A null stream returns here, before any output file has been opened.
            val input = resolver.openInputStream(uri) ?: return@withContext null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            AudioInfo(target.absolutePath, if (dot > 0) name.substring(0, dot) else name)
        } catch (e: Exception) {
            target.delete()
            null
        }
    }
}
