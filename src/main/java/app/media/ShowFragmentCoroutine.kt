/*
 * Renames an audio item on the IO dispatcher, then hides the wait indicator. It shows an error
 * when the shared integer ref stays zero, or otherwise refreshes the current fragment.
 */
package app.media

import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun showFragmentCoroutine(activity: MainActivity, currentMedia: AudioItem, newName: String?) {
    val error = Ref.IntRef()
    withContext(Dispatchers.IO) {
        (AudioFileRenamer(currentMedia, newName, error, activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    activity.hidePleaseWait()
    if (error.element == 0) {
        activity.showErrorToast()
    }
    else {
        if (currentMedia.mediaId == -1L) {
            val fragment = activity.currentFragment
            // The refresh only runs for a fragment still attached to the activity.
            if (fragment != null && fragment.isAdded) {
                activity.currentFragment!!.refresh()
            }
        }
    }
}
