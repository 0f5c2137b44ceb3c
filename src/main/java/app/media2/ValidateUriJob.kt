/*
 * Runs ImportSoundTask on the IO dispatcher, which fills a result holder and a validity flag. A
 * Throwable result shows the error toast. Otherwise, unless AppState.CANCEL is set, a valid import
 * shows the success toast and an invalid one shows the error toast.
 */
package app.media2

import android.net.Uri
import android.widget.Toast
import app.media.AppState
import com.pellania.changebgofvideo.R
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import app.nav2.FileNames

suspend fun validateUriJob(fragment: MainFragment, uri: Uri) {
    var usedUri: Any? = null
    var isValid = false
    val resultHolder = Ref.ObjectRef<Any?>()
    val validHolder = Ref.BooleanRef()
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        (ImportSoundTask(resultHolder, fragment, uri, validHolder, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    usedUri = resultHolder.element
    isValid = validHolder.element
    // The Throwable check comes before the cancel flag, so a failure is reported even after a
    // cancel.
    if (usedUri is Throwable) {
        fragment.getMainActivity().showErrorToast()
    } else if (!AppState.CANCEL) {
        if (isValid) {
            val activity = fragment.getMainActivity()
            FileNames.showToastAt(64, activity, Toast.makeText(activity, activity.getString(R.string.project_imported), Toast.LENGTH_SHORT), 48, 0)
        } else {
            fragment.getMainActivity().showErrorToast()
        }
    }
}
