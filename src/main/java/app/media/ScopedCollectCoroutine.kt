package app.media

import app.media2.BaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The wait indicator is hidden once block finishes, throws or is cancelled.
 */
suspend fun CoroutineScope.scopedCollect(fragment: BaseFragment, block: suspend CoroutineScope.() -> Unit) {
    fragment.mainActivity.showPleaseWait()

    try {
        block()
    } finally {
        fragment.mainActivity.hidePleaseWait()
    }
}
