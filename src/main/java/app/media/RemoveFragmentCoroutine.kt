/*
 * Renames a video file on the IO dispatcher, then hides the wait indicator and shows an error when
 * the shared integer ref is still zero.
 */
package app.media

import androidx.lifecycle.lifecycleScope
import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun removeFragmentCoroutine(activity: MainActivity, prevMedia: MediaFile, newMediaName: String?) {
    val error = Ref.IntRef()
    withContext(Dispatchers.IO) {
        (VideoFileRenamer(prevMedia, newMediaName, error, activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    activity.hidePleaseWait()
    if (error.element == 0) {
        activity.showErrorToast()
    }
    else {
        // Only media with id -1 get a cleanup pass, launched in the fragment's lifecycle scope
        // once it is started.
        if (prevMedia.id == -1L) {
            val fragment = activity.currentFragment
            if (fragment != null) {
                fragment.lifecycleScope.launchWhenStarted {
                    (CleanupTask(fragment, null) as suspend CoroutineScope.() -> Unit).invoke(this)
                }
            }
        }
    }
}
