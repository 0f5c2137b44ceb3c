package app.media

import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun resultDelivery(
    loader: MediaLoader,
    fragment: MainFragment,
    callback: (MediaItem) -> Unit,
    index: Int
) {

    // Filled on the IO dispatcher, then read back on the caller's context.
    val result = Ref.ObjectRef<MediaItem?>()
    withContext(Dispatchers.IO) {
        loadMediaItem(loader, fragment, result, index)
    }

    val item = result.element

    // A null result skips the callback without any notice.
    if (item != null) {
        callback(item)
    }

}
