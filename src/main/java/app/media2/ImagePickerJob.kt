/*
 * Loads the sound files for the selected songs and raises the shared saveChanges flag. It then
 * copies images on the Default dispatcher and saves the view model state on IO, one after the
 * other, before hiding the wait indicator and handling the deep link.
 */
package app.media2

import app.media.AudioItem
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.ImagePickerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ImagePickerJob(
    fragment: ImagePickerFragment,
    selectedSongs: List<AudioItem>,
) {
    val mainActivityViewModel = fragment.mainActivity.viewModel
    val allSongs = mainActivityViewModel.loadSoundFiles(selectedSongs)

    VideoEditorViewModel.saveChanges = true
    withContext(Dispatchers.Default) {
        app.media.copyImages(mainActivityViewModel, allSongs)
    }
    // withContext suspends until the image copy returns, so the saved state already includes the
    // copied images.
    withContext(Dispatchers.IO) { mainActivityViewModel.saveState() }

    fragment.mainActivity.hidePleaseWait()
    fragment.mainActivity.handleDeepLink()
}
