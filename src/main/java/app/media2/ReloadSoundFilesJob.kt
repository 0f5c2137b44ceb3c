/*
 * Resamples all files and then runs the delete task on the IO dispatcher, behind the wait dialog.
 * It then commits changes and hands over to deep-link handling, without syncing scroll positions.
 */
package app.media2

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers

suspend fun reloadSoundFilesJob(fragment: SoundFilesFragment) {
    fragment.mainActivity.showPleaseWait()
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        ResampleAllCoroutine(fragment, null).invokeSuspend(Unit)
    }
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        DeleteSoundFilesTask(fragment, null).invokeSuspend(Unit)
    }
    fragment.mainActivity.hidePleaseWait()
    fragment.commitChanges()
    fragment.mainActivity.handleDeepLink()
}
