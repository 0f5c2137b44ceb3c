/*
 * Turns the URIs in a picker intent into song items, adds them to the shared selection, redraws
 * the list and queues SoundFilesAction kind 1. An intent yielding no songs changes nothing.
 */
package app.media2

import android.content.Intent
import app.media.MediaUtils
import com.pellania.fragments.SoundFilesFragment

suspend fun loadSoundFilesJob(fragment: SoundFilesFragment, intent: Intent) {
    fragment.mainActivity.showPleaseWait()
    val uris = MediaUtils.getUrisFromIntent(intent)
    val songs = fragment.mainActivity.viewModel.toSongItems(uris)
    fragment.mainActivity.hidePleaseWait()
    if (songs.isNotEmpty()) {
        fragment.mainActivity.viewModel.addSelectedSongs(songs)
        fragment.adapter.notifyDataSetChanged()
        fragment.runInBackground(SoundFilesAction(fragment, 1))
    }
}
