package app.media2

import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers

/**
 * Resampling must finish before sound files are deleted; both run off the main thread, in order.
 */
suspend fun refreshSoundFilesJob(fragment: SoundFilesFragment) {
    fragment.getMainActivity().showPleaseWait()
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        fragment.resampleAllCoroutine()
    }
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        fragment.deleteSoundFilesTask()
    }
    fragment.getMainActivity().hidePleaseWait()
    // Unlike the reload job, scroll positions are synced before committing.
    fragment.syncScrollPositions()
    fragment.commitChanges()
    fragment.getMainActivity().handleDeepLink()
}
