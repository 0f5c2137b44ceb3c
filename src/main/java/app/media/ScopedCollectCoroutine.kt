package app.media

import app.media2.BaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The wait indicator stays up if block throws, since hiding is not in a finally.
 */
suspend fun CoroutineScope.scopedCollect(fragment: BaseFragment, block: suspend CoroutineScope.() -> Unit) {
    fragment.mainActivity.showPleaseWait()

    block()

    fragment.mainActivity.hidePleaseWait()
}
