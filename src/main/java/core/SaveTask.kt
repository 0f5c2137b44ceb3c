/*
 * Saves the open project on the IO dispatcher and reports the outcome back on the calling context.
 * On failure it restores the unsaved-changes flag.
 */
package core

import app.media.MediaUtils
import app.media.ProjectSaveCoroutine
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Saves the open project in place, off the main thread, then hides the please-wait screen and
 * reports through the callback: true once saved. A failed save keeps the unsaved-changes flag as
 * it was and only shows a toast.
 */
class SaveTask(
    private val activity: MainActivity,
    private val callback: (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // ProjectSaveCoroutine clears the flag before it copies, so it is captured first.
        val saveChangesBefore = VideoEditorViewModel.saveChanges
        // The coroutine sets the element to -1 when the copy failed and leaves it 0 otherwise.
        val result = Ref.IntRef()
        // The blocking copy runs on IO. withContext then returns to the calling context, so the
        // screen and toast updates below run there.
        withContext(Dispatchers.IO) {
            // The result holder is passed in so that the coroutine can write its status back to
            // this method.
            ProjectSaveCoroutine(activity, result, null).invoke(this, null)
        }
        activity.hidePleaseWait()
        if (result.element == 0) {
            activity.viewModel.progress.value = 100
            MediaUtils.showToast(activity, R.string.project_saved, true)
            // Only a successful save calls the callback; the failure branch never calls it.
            callback(true)
        } else {
            VideoEditorViewModel.saveChanges = saveChangesBefore
            MediaUtils.showToast(activity, R.string.could_not_save_project, true)
        }
    }
}
