package app.media2

import app.media.AudioItem
import com.pellania.fragments.ChooseSongFragment

internal suspend fun ChooseSongLoadJob(
    fragment: ChooseSongFragment,
    allSongs: ArrayList<AudioItem>,
) {
    val mainActivityViewModel = fragment.mainActivity.getViewModel()
    val displaySongs = mainActivityViewModel.toSongItems(allSongs)
    // The wait dialog is hidden before the picked songs are handled, so it is gone by the time
    // they are shown.
    fragment.mainActivity.hidePleaseWait()
    fragment.handlePickedSongs(displaySongs)
}
