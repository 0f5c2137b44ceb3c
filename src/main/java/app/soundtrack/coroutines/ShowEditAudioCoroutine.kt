/*
 * Rebuilds the track on the Default dispatcher, then shows the waveform. If the current fragment
 * is an EditAudioFragment, it activates this track there. The wait indicator stays up for the
 * whole sequence.
 */
package app.soundtrack.coroutines

import app.audio.editor.SoundProject
import com.pellania.changebgofvideo.EditAudioFragment
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showEditAudioCoroutine(layout: SoundTrackLayout, part: SoundProject) {
    layout.activity.showPleaseWait()
    withContext(Dispatchers.Default) {
        rebuildSoundTrackCoroutine(layout, part)
    }
    layout.showWaveform(false, true)
    (layout.activity.currentFragment as? EditAudioFragment)
        ?.activateTrack(layout, true)
    layout.activity.hidePleaseWait()
}
