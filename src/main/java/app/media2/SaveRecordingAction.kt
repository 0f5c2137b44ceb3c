package app.media2

import android.net.Uri
import app.audio.editor.AudioClip
import app.navigation.NavigationHelper
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.RecordVoiceFragment

class SaveRecordingAction(private val fragment: RecordVoiceFragment, private val recordingUri: Uri) {
    suspend operator fun invoke(){
        // Can yield null, in which case the clip is built with a null path.
        val recAudioInfo = fragment.mainActivity.getEditorViewModel().loadVideoItem(recordingUri)
        fragment.mainActivity.getEditorViewModel()
        val recAudio = AudioClip(recAudioInfo?.path,
            fragment.recordingName, -1L, true)
        fragment.mainActivity.hideLoading()
        // trackToUpdate 0 targets the voice track; any other value targets the music track.
        if (VideoEditorViewModel.trackToUpdate == 0){
            fragment.mainActivity.getEditorViewModel().addSongToTrack(fragment.mainActivity.getEditorViewModel().voiceTrack,
                recAudio)
        } else {
            fragment.mainActivity.getEditorViewModel().addSongToTrack(fragment.mainActivity.getEditorViewModel().musicTrack,
                recAudio)
        }
        // Returns to CutAudioFragment and keeps it on the stack, since inclusive is false.
        NavigationHelper.from(fragment.mainActivity)
            .popBackStack(R.id.CutAudioFragment, false)
    }
}
