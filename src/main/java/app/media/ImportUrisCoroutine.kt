/*
 * Turns picked URIs into AudioInfo entries appended to audioInfos. On API 28 and below, a URI that
 * resolves to a readable file path is added directly. On newer APIs, and for the remaining URIs,
 * each one is fetched by UriFetcher into the working media directory, with percent progress posted
 * after each success.
 */
package app.media

import android.app.Application
import android.net.Uri
import android.os.Build
import app.ui.FilePathResolver
import com.pellania.changebgofvideo.VideoEditorViewModel
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun importUris(
    uris: List<Uri>,
    audioInfos: ArrayList<AudioInfo>,
    viewModel: VideoEditorViewModel
) {
    val uriList = ArrayList<Uri>()

    if (Build.VERSION.SDK_INT > 28) {
        uriList.addAll(uris)
    } else {
        for (uri in uris) {
            val filePath = FilePathResolver.getPath(viewModel.getApplication<Application>(), uri)
            if (filePath == null || !File(filePath).canRead()) {
                uriList.add(uri)
            } else {
                // For /music/song.mp3 the title is song; a name without a dot is kept whole.
                val slashIndex = filePath.lastIndexOf("/")
                val fileName = filePath.substring(slashIndex + 1)
                val dotIndex = fileName.lastIndexOf(".")
                var endIndex = dotIndex
                if (dotIndex == -1) {
                    endIndex = fileName.length
                }
                val title = fileName.substring(0, endIndex)
                audioInfos.add(AudioInfo(filePath, title))
            }
        }
    }

    val progress = Ref.IntRef()
    // Counting starts from audioInfos.size, so entries already in the list count toward progress.
    progress.element = audioInfos.size
    val total = uris.size

    // Returns before the directory is created when nothing needs fetching.
    if (uriList.size <= 0) return

    val mediaDir = File(viewModel.getApplication<Application>().filesDir, "currProj/media")
    if (!mediaDir.exists()) {
        mediaDir.mkdirs()
    }

    val dispatchHolder = UriFetcher(viewModel.getApplication<Application>())
    for (uri in uriList) {
        val fileInfo = dispatchHolder.fetchFromUri(uri, mediaDir)
        if (fileInfo != null) {
            progress.element++
            audioInfos.add(fileInfo)
            // Three done out of four URIs gives 75.
            val percent = (progress.element.toFloat() / total * 100).toInt()
            viewModel.progress.postValue(percent)
        }
    }
}
