package app.media2

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers

/**
 * Same as the refresh job but without syncing scroll positions.
 */
suspend fun reloadSoundFilesJob(fragment: SoundFilesFragment) {
    fragment.getMainActivity().showPleaseWait()
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        fragment.resampleAllCoroutine()
    }
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        fragment.deleteSoundFilesTask()
    }
    fragment.getMainActivity().hidePleaseWait()
    fragment.commitChanges()
    fragment.getMainActivity().handleDeepLink()
}
