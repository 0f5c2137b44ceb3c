/*
 * Adds a finished voice recording to the editor. It looks up the item for the saved Uri, wraps its
 * path and the user's chosen name in an AudioClip, and hides the wait indicator. It then appends
 * the clip to a track before navigating back.
 */
package app.media2

import android.net.Uri
import app.audio.editor.AudioClip
import app.navigation.NavigationHelper
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.RecordVoiceFragment

class SaveRecordingAction(private val fragment: RecordVoiceFragment, private val recordingUri: Uri) {
    suspend operator fun invoke(){
        val recAudioInfo = fragment.mainActivity.viewModel.loadVideoItem(recordingUri)
        fragment.mainActivity.viewModel
        val recAudio = AudioClip(recAudioInfo?.path,
            fragment.recordingName, -1L, true)
        fragment.mainActivity.hidePleaseWait()
        // A trackToUpdate of 0 selects the voice track; any other value selects the music track.
        if (VideoEditorViewModel.trackToUpdate == 0){
            fragment.mainActivity.viewModel.addSongToTrack(fragment.mainActivity.viewModel.voiceTrack,
                recAudio)
        } else {
            fragment.mainActivity.viewModel.addSongToTrack(fragment.mainActivity.viewModel.musicTrack,
                recAudio)
        }
        // Returns to the editor that opened the recorder and keeps it on the stack, since inclusive is false.
        NavigationHelper.from(fragment.mainActivity)
            .popBackStack(R.id.dest_main, false)
    }
}
