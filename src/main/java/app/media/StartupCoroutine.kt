/*
 * Clears the view model's background thumbnails on the IO dispatcher and suspends until this is
 * done.
 */
package app.media

import com.pellania.changebgofvideo.VideoEditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startup(viewModel: VideoEditorViewModel) {
    withContext(Dispatchers.IO) {
        viewModel.clearBgThumbnails()
    }
}
