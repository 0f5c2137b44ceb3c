package app.media

import app.media2.BaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Progress and callback pass straight to showPleaseWait; if block throws the indicator is not
 * hidden.
 */
suspend fun CoroutineScope.ready(
    fragment: BaseFragment,
    progress: Int?,
    callback: (() -> Unit)?,
    block: suspend CoroutineScope.() -> Unit
) {

    fragment.mainActivity.showPleaseWait(progress, callback)

    block()

    fragment.mainActivity.hidePleaseWait()


}
