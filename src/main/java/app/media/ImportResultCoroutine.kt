/*
 * Runs importMedia and hides the wait indicator, then reports by status: 0 shows full progress, a
 * toast and a true callback; 1 shows the error dialog and a false callback. Any other value only
 * shows a failure toast.
 */
package app.media

import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import kotlin.jvm.internal.Ref
import java.io.File

suspend fun importResult(showtoastcallback: MainActivity, callback: ((Boolean) -> Unit)?, projectDir: File, title: String) {
    var status = Ref.IntRef()
    // Kept so that failures can restore the flag that importMedia clears.
    var savechangescapture = VideoEditorViewModel.saveChanges

    importMedia(showtoastcallback, projectDir, status, title)
    showtoastcallback.hidePleaseWait()

    if (status.element == 0) {

        showtoastcallback.viewModel.progress.value = 100
        FileUtils.showToast(showtoastcallback, R.string.project_saved, true)
        callback?.invoke(true)

    } else if (status.element == 1) {

        showtoastcallback.showErrorDialog()
        VideoEditorViewModel.saveChanges = savechangescapture
        callback?.invoke(false)

    } else {

        VideoEditorViewModel.saveChanges = savechangescapture
        FileUtils.showToast(showtoastcallback, R.string.could_not_save_project, true)

    }
}
