/*
 * Resamples all files and then runs the delete task, each on the IO dispatcher and behind the wait
 * dialog. It then syncs scroll positions, commits changes and hands over to deep-link handling.
 */
package app.media2

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers

suspend fun refreshSoundFilesJob(fragment: SoundFilesFragment) {
    fragment.mainActivity.showPleaseWait()
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        ResampleAllCoroutine(fragment, null).invokeSuspend(Unit)
    }
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        DeleteSoundFilesTask(fragment, null).invokeSuspend(Unit)
    }
    fragment.mainActivity.hidePleaseWait()
    fragment.syncScrollPositions()
    fragment.commitChanges()
    fragment.mainActivity.handleDeepLink()
}
