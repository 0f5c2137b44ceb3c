package app.media2

import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers

/**
 * Any exception during setup is only logged, so the wait indicator is always hidden afterwards.
 */
suspend fun initMainFragmentJob(fragment: MainFragment) {
    fragment.getMainActivity().showPleaseWait()
    try {
        if (fragment.getMainActivity().viewModel.renderState != null) {
            // Existing loopers are stopped before reloading project state when a render state is
            // present.
            fragment.stopLoopers()
        }
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            fragment.loadProjectStateTask()
        }
        fragment.getMainActivity().showOverlay = false
        fragment.initLayout()
        fragment.clearPreviews()
        fragment.initListeners()
        // The restored tracks go to their rows, as onViewCreated does for tracks already loaded.
        fragment.loadEditorLayouts()
        fragment.getMainActivity().viewModel.updateSlotScale()
        // Preview state is set before the adapter is created.
        fragment.previewState().value = fragment.isPreviewEnabled()
        fragment.initAdapter()
        fragment.configureStyles()
        val previewRect = VideoEditorViewModel.previewRect
        fragment.getMainActivity().updateBackgroundBitmap(previewRect.width().toInt(), previewRect.height().toInt())
        fragment.finishSetup()
        // The restored video goes to the player, as a picked one does.
        fragment.openVideo()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    fragment.getMainActivity().hidePleaseWait()
    // An intent that arrived while the fragment was loading is handled now
    val pendingIntent = fragment.getMainActivity().pendingIntent
    if (pendingIntent != null) {
        // Cleared before dispatch so the same intent is not handled twice.
        fragment.getMainActivity().pendingIntent = null
        fragment.onNewIntent(pendingIntent)
    }
}
