/*
 * Runs the import of a picked video as a suspending task. It reports progress while copying, then
 * closes the please-wait screen and hands the path on.
 */
package core

import android.net.Uri
import app.media.MainActivityConsumer
import com.google.android.gms.internal.ads.VideoImporter
import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Imports a picked video for the main activity: the Uri is resolved to a readable file, copied
 * into the app when needed with its progress shown on the please-wait screen, and the callback
 * then gets the file path, or null when the import failed or was cancelled.
 */
class ImportTask(
    private val activity: MainActivity,
    private val uri: Uri,
    private val callback: (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 7 posts each percent to the view model's progress, which the progress circle
        // observes.
        val progress = MainActivityConsumer(activity, 7)
        val path = VideoImporter(activity).importVideo(uri, { percent -> progress.invoke(percent) }, null)
        // Hidden before the callback runs, so the callback may show its own screens; if
        // importVideo throws, neither line runs.
        activity.hidePleaseWait()
        callback(path)
    }
}
