/*
 * Adds the picked songs to the selection after the view model has processed them, with a wait
 * indicator shown meanwhile. When the processed count differs from the expected list size, it
 * shows a warning toast and keeps only the songs that have a path, then handles any pending deep
 * link.
 */
package app.media2

import android.widget.Toast
import app.media.AudioItem
import app.util.ToastHelper
import com.pellania.changebgofvideo.R
import com.pellania.fragments.ChooseSongFragment

internal suspend fun ChooseSongFilterJob(
    fragment: ChooseSongFragment,
    songFiles: List<AudioItem>,
    listSize: Int,
) {
    val activity = fragment.mainActivity

    activity.showPleaseWait()
    val mainActivityViewModel = activity.viewModel
    val realCount = mainActivityViewModel.processSongs(songFiles)
    activity.hidePleaseWait()

    var songsToPick = songFiles
    // For example, with 5 songs expected and 4 processed, the warning is shown and the song list
    // is filtered. With 5 and 5, all songs are added unchanged.
    if (realCount != listSize) {
        ToastHelper.showToast(
            64,
            activity,
            Toast.makeText(activity, activity.getString(R.string.warning_limit_audio_files), Toast.LENGTH_SHORT),
            48,
            0
        )
        // Drop the songs whose path is empty
        songsToPick = songFiles.filter { it.path.isNotEmpty() }
    }

    mainActivityViewModel.addSelectedSongs(songsToPick)
    activity.handleDeepLink()
}
