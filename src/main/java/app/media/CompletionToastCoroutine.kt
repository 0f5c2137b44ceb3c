/*
 * Runs the project save on the IO dispatcher and waits for it. Back on the caller's context, it
 * hides the wait indicator and reports the outcome with a toast or an error dialog, then passes
 * the result to the optional callback.
 */
package app.media

import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun completionToast(
    activity: MainActivity,
    callback: ((Boolean) -> Unit)?
) {

    // Stays 0 unless ProjectSaveCoroutine changes it; any nonzero value counts as failure.
    val status = Ref.IntRef()
    withContext(Dispatchers.IO) {
        ProjectSaveCoroutine(activity, status, null).invoke(this, null)
    }

    val success = status.element == 0
    // Hidden before either outcome is shown.
    activity.hidePleaseWait()

    if (success) {
        FileUtils.showToast(activity, R.string.project_saved, true)
        callback?.invoke(true)
    } else {
        activity.showErrorDialog()
        callback?.invoke(false)
    }
}
