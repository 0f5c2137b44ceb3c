/*
 * Handles the results of the video chooser, with the behaviour selected by kind. Kind 0, and any
 * kind other than 1 or 2, treats the argument as a file path. Kind 1 treats it as a position in
 * the view model's video list, and kind 2 as a position in the adapter. Kind 1 can start a URI
 * import whose result comes back through a new callback with kind 3, which lands in the file-path
 * branch.
 */
package app.media2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.media.MediaFile
import app.media.MediaUtils
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.ChooseVideoFragment
import java.io.File

internal class VideoPickerCallback(
    private val fragment: ChooseVideoFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        when (kind) {
            // A null or missing path shows the error toast; otherwise the video item is built and
            // validated. The !! throws if createVideoItem returns null.
            0 -> {
                val filePath = any as String?
                if (filePath != null && File(filePath).exists()) {
                    val mediaFile = MediaUtils.createVideoItem(fragment.mainActivity, filePath)!!
                    fragment.validateVideo(mediaFile)
                } else {
                    fragment.mainActivity.showErrorToast()
                }
            }
            1 -> {
                // The argument must be an Int; any other type makes the cast throw.
                val position = any as Int
                // The keyboard is toggled only while the shared flag says it is shown, and the
                // flag is then reset so the next call does not toggle it back open.
                if (VideoEditorViewModel.keyboardShown) {
                    (fragment.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT, 0
                    )
                    VideoEditorViewModel.keyboardShown = false
                }
                fragment.mainActivity.setNavigationEnabled(false, true)

                val mediaFile = (fragment.vm.videosLiveData.value as List<*>)[position] as MediaFile

                val localFile = File(mediaFile.path)
                // A file that exists and already sits in app storage is validated directly;
                // otherwise the video is imported from its URI first.
                if (localFile.exists() && MediaUtils.isInAppStorage(fragment.mainActivity, localFile)) {
                    fragment.validateVideo(mediaFile)
                } else {
                    fragment.mainActivity.importVideoFromUri(mediaFile.mediaUri, VideoPickerCallback(fragment, 3))
                }
            }
            2 -> {
                val position = any as Int
                // Reads from the adapter's items instead of the view model list used by kind 1.
                val media = fragment.adapter.items[position] as MediaFile
                fragment.mainActivity.openVideoExternally(media)
            }
            else -> {
                // Same handling as kind 0; this branch receives the path that the kind-3 callback
                // gets from importVideoFromUri.
                val filePath = any as String?
                if (filePath != null && File(filePath).exists()) {
                    val mediaFile = MediaUtils.createVideoItem(fragment.mainActivity, filePath)!!
                    fragment.validateVideo(mediaFile)
                } else {
                    fragment.mainActivity.showErrorToast()
                }
            }
        }
    }
}
