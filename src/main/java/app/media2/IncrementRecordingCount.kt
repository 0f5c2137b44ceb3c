/*
 * Saves the current recording on the IO dispatcher, raises the "nRec" preference count by one,
 * then passes the resulting recording Uri, which may be null, to the optional callback.
 */
package app.media2

import android.net.Uri
import L2.getPrefInt
import app.ui.putPrefInt
import com.pellania.fragments.RecordVoiceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncrementRecordingCount(private val fragment: RecordVoiceFragment, private val callback: ((Any?) -> Any?)?) {
    suspend operator fun invoke(){
        val recordingUri =
            withContext(Dispatchers.IO) {
                (SaveRecordingJob(fragment, null) as suspend CoroutineScope.() -> Uri?).invoke(this)
            }
        // The count is raised even when the save returned null.
        val nRec = getPrefInt(fragment.mainActivity, 1,
            "nRec")
        putPrefInt(fragment.mainActivity, nRec + 1,
            "nRec"
        )
        callback?.invoke(recordingUri)
    }
}
