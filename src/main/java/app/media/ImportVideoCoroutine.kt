/*
 * Runs the video task on the IO dispatcher with a shared integer ref, then hides the wait
 * indicator. It shows an error if the ref is still zero, or, when asked to play afterwards,
 * schedules cleanup on the current fragment.
 */
package app.media

import androidx.lifecycle.lifecycleScope
import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun importVideoCoroutine(activity: MainActivity, playAfter: Boolean, fileResults: ArrayList<MediaFile>) {
    val progress = Ref.IntRef()
    withContext(Dispatchers.IO) {
        (DeleteVideosCoroutine(progress, activity, fileResults, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    activity.hidePleaseWait()
    if (progress.element == 0) {
        activity.showErrorToast()
    }
    else if (playAfter) {
        val fragment = activity.currentFragment
        if (fragment != null) {
            // launchWhenStarted ties the cleanup to the fragment's lifecycle and holds it until
            // the fragment is at least started.
            fragment.lifecycleScope.launchWhenStarted {
                (CleanupTask(fragment, null) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
        }
    }
}
