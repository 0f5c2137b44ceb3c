/*
 * Runs the project export on the IO dispatcher, and then acts on the result code that the export
 * leaves in a shared LongRef.
 */
package app.media2

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.nav2.FileNames
import com.pellania.changebgofvideo.R
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref

suspend fun deleteDocumentJob(fragment: MainFragment, uri: Uri) {
    val exported = Ref.LongRef()
    // -2 is the preset meaning "no result". If the export never overwrites it, the user gets the
    // error toast.
    exported.element = -2L
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        (ExportProjectCoroutine(fragment, uri, exported, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    val isExported = exported.element
    when (isExported) {
        -1L -> {
            // A code of -1 deletes the source document through DocumentsContract. Any failure
            // there is swallowed.
            val context: Context = fragment.getMainActivity()
            try {
                DocumentsContract.deleteDocument(context.contentResolver, uri)
            } catch (_: Exception) {
            }
        }
        -2L -> fragment.getMainActivity().showErrorToast()
        else -> if (isExported >= 0) {
            val activity = fragment.getMainActivity()
            FileNames.showMessage(64, activity, activity.getString(R.string.project_exported), 48, 0)
        }
    }
}
