/*
 * Runs one of two follow-ups for the voice recorder, chosen by action code. With 0 it receives the
 * name the user entered, closes the soft keyboard if it is shown and starts the export. With any
 * other code it receives the saved recording's Uri and either reports failure or hands the
 * recording on.
 */
package app.media2

import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.RecordVoiceFragment
import kotlinx.coroutines.launch

class RecordVoiceListener(private val fragment: RecordVoiceFragment, private val action: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(action){
            0 -> {
                val recordingName = p1 as String
                if (VideoEditorViewModel.keyboardShown) {
                    val mgr = fragment.mainActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // toggleSoftInput flips the keyboard's state, so it is called only when the
                    // view model records the keyboard as shown.
                    mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
                fragment.recordingName = recordingName
                fragment.exportRecording()
            }
            else -> {
                val recordingUri = p1 as Uri?
                if (recordingUri == null) {
                    fragment.mainActivity.hidePleaseWait()
                    fragment.mainActivity.showErrorToast()
                } else {
                    // When updateSoundFiles is false, the recording is not added to any track and the
                    // screen just goes back.
                    val success = (fragment.viewModel.value as RecordVoiceFragmentArgs).updateSoundFiles
                    if (success) {
                        // Adding the recording calls suspend functions, so it is launched in the
                        // fragment's lifecycle scope, which cancels it if the fragment's lifecycle
                        // ends.
                        fragment.lifecycleScope.launch {
                            SaveRecordingAction(fragment, recordingUri).invoke()
                        }
                    } else {
                        fragment.mainActivity.hidePleaseWait()
                        fragment.onBackPressed()
                    }
                }
            }
        }
        return Unit
    }
}
