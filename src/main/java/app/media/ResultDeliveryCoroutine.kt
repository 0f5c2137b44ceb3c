/*
 * Loads a thumbnail item on the IO dispatcher through LoadBitmapCoroutine, then passes it to
 * callback back on the caller's context; a null result calls nothing.
 */
package app.media

import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun resultDelivery(
    loader: MediaClip,
    fragment: MainFragment,
    callback: (ThumbnailItem) -> Unit,
    index: Int
) {

    val result = Ref.ObjectRef<ThumbnailItem?>()
    withContext(Dispatchers.IO) {
        (LoadBitmapCoroutine(loader, fragment, result, index, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    val item = result.element

    if (item != null) {
        callback(item)
    }

}
