/*
 * Runs FontPreviewGenerator over the song list on the IO dispatcher and, once it has returned,
 * passes the same list to the fragment's updateSongs.
 */
package app.media2

import app.media.AudioItem
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainFragmentSaveJob(
    fragment: MainFragment,
    listSongs: ArrayList<AudioItem>,
) {
    val activity = fragment.mainActivity

    withContext(Dispatchers.IO) {
        app.media.FontPreviewGenerator(activity, listSongs, null).invokeSuspend(Unit)
    }
    fragment.updateSongs(listSongs)
}
