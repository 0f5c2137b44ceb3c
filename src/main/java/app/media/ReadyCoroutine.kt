package app.media

import app.media2.BaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Progress and callback pass straight to showPleaseWait; the indicator is hidden when block ends,
 * even if it throws.
 */
suspend fun CoroutineScope.ready(
    fragment: BaseFragment,
    progress: Int?,
    callback: (() -> Unit)?,
    block: suspend CoroutineScope.() -> Unit
) {

    // The activity is taken before block runs: a block cancelled with the fragment may end after
    // the fragment has left its activity.
    val activity = fragment.mainActivity
    activity.showPleaseWait(progress, callback)

    try {
        block()
    } finally {
        activity.hidePleaseWait()
    }


}
