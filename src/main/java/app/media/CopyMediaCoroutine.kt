/*
 * Imports the given media into the project media folder under the app's private files directory,
 * then passes the importer's string result to the callback.
 */
package app.media

import android.net.Uri
import com.google.android.gms.internal.ads.VideoImporter
import com.pellania.changebgofvideo.MainActivity
import java.io.File

suspend fun copyMediaCoroutine(activity: MainActivity, mediaUri: Uri, callback: (String) -> Unit) {
    val innerDir = File(activity.filesDir, "currProj/media")
    if (!innerDir.exists()) {
        innerDir.mkdirs()
    }

    val mediaCopier = VideoImporter(activity)
    val result = mediaCopier.importVideo(mediaUri,
        MainActivityConsumer(activity, 7) as Function1<Int, Unit>, innerDir
    ) as String
    // The wait indicator is hidden before the callback runs.
    activity.hidePleaseWait()
    callback(result)
}
