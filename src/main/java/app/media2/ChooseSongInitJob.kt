/*
 * Restores the saved song state on the IO dispatcher while a wait indicator is shown, and hides
 * the indicator even if the restore throws. Afterwards it replays any intent the activity held
 * back.
 */
package app.media2

import com.pellania.fragments.ChooseSongFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChooseSongInitJob(fragment: ChooseSongFragment) {
    fragment.mainActivity.showPleaseWait()

    try {
        withContext(Dispatchers.IO) {
            RestoreSongStateCoroutine(fragment, null).invokeSuspend(Unit)
        }
        // Reached only if the restore did not throw, so a failed restore leaves the overlay state
        // as it was.
        fragment.mainActivity.showOverlay = false
    } catch (e: Exception) {
        e.printStackTrace()
    }
    fragment.mainActivity.hidePleaseWait()

    // The field is cleared before onNewIntent, so the same intent is delivered only once.
    fragment.mainActivity.pendingIntent?.let { intent ->
        fragment.mainActivity.pendingIntent = null
        fragment.onNewIntent(intent)
    }
}
