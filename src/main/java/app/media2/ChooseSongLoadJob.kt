/*
 * Turns the picked URIs into song items through the view model, hides the wait indicator, and
 * passes the songs to the fragment's picked-songs handler.
 */
package app.media2

import android.net.Uri
import com.pellania.fragments.ChooseSongFragment

internal suspend fun ChooseSongLoadJob(
    fragment: ChooseSongFragment,
    uris: ArrayList<Uri>,
) {
    val mainActivityViewModel = fragment.mainActivity.viewModel
    val displaySongs = mainActivityViewModel.toSongItems(uris)
    fragment.mainActivity.hidePleaseWait()
    fragment.handlePickedSongs(displaySongs)
}
