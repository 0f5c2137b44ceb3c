/*
 * Rebuilds the sound track on the Default dispatcher while a wait indicator is shown, then passes
 * the view model's sound files and both tracks' clips to AmplitudeScale. After that it fades in
 * the progress view, composes the sound file, refreshes the splits and posts a chained task to the
 * waveform view, which runs after the current UI message.
 */
package app.soundtrack.coroutines

import app.audio.editor.SoundProject
import app.media.UiAction
import app.render.DispatchTask
import app.ui.fadeInView
import com.pellania.changebgofvideo.AmplitudeScale
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onSoundTrackReadyCoroutine(
    layout: SoundTrackLayout,
    soundProject: SoundProject
) {
    layout.activity.showPleaseWait()
    withContext(Dispatchers.Default) {
        rebuildSoundTrackCoroutine(layout, soundProject)
    }
    layout.activity.hidePleaseWait()
    AmplitudeScale.setAudioSourcesFrom(layout.activity.viewModel.soundFiles)
    AmplitudeScale.applyReelSources(
        layout.activity.viewModel.voiceTrack.audioClips,
        layout.activity.viewModel.musicTrack.audioClips
    )
    val action = SoundTrackAction(layout, 3)
    layout.progress.fadeInView()
    layout.composeSoundFile()
    layout.refreshSplits()
    val task = DispatchTask(layout, 28, UiAction(layout, 8, action))
    layout.waveform.post(task)
}
