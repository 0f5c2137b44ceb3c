/*
 * Runs the playlist-add task on the IO dispatcher, then hides the wait indicator and reports the
 * outcome the task left in the shared integer ref.
 */
package app.media

import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun delayedImportCoroutine(activity: MainActivity, prevMedia: AudioItem) {
    val error = Ref.IntRef()
    withContext(Dispatchers.IO) {
        (AddSongToPlaylistTask(error, activity, prevMedia, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    activity.hidePleaseWait()
    // Zero means failure; any other value is success, and only items with mediaId -1 then refresh
    // the current fragment.
    if (error.element == 0) {
        activity.showErrorToast()
    }
    else {
        if (prevMedia.mediaId == -1L) {
            activity.currentFragment?.refresh()
        }
    }
}
