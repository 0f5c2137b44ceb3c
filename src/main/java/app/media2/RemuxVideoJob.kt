/*
 * Runs AudioMerger on the chosen video with a "fixing audio" wait indicator shown. The output goes
 * into the app's "remuxed" folder under the input's file name; for example, /x/clip.mp4 becomes
 * <filesDir>/remuxed/clip.mp4. After the merge returns, the media file's path is pointed at that
 * output, and the file is handed to copyAndOpenMedia.
 */
package app.media2

import app.media.AudioMerger
import app.media.MediaFile
import app.media.MediaUtils
import com.pellania.changebgofvideo.R
import com.pellania.fragments.ChooseVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun RemuxVideoJob(fragment: ChooseVideoFragment, mediaFile: MediaFile) {
    val context = fragment.mainActivity
    val remuxFolder = File(context.filesDir, "remuxed")
    if (!remuxFolder.exists()) remuxFolder.mkdir()
    // The folder is created before being passed to MediaUtils.deleteRecursively.
    MediaUtils.deleteRecursively(remuxFolder)

    fragment.mainActivity.showPleaseWait(stringId = R.string.fixing_audio)

    val outputPath = File(remuxFolder, File(mediaFile.path).name).absolutePath
    val activity = fragment.mainActivity
    val inputPath = mediaFile.path
    withContext(Dispatchers.IO) {
        (AudioMerger(inputPath, outputPath, activity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    fragment.mainActivity.hidePleaseWait()

    // The media file is changed in place, so any other holder of this object also sees the new
    // path.
    mediaFile.path = outputPath
    fragment.copyAndOpenMedia(mediaFile)
}
