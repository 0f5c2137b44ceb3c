package app.media

import android.view.Gravity
import app.nav2.makeToast
import app.nav2.showToastAt
import com.pellania.changebgofvideo.R

    // Loads the waveform of the given track. If audio was found, the offset and forced
    // playback of the track whose waveform is not ready yet are set from the saved state.
    // A toast tells whether audio was found.
    suspend fun loadWaveform(
        fragment: com.pellania.changebgofvideo.EditAudioFragment,
        track: com.pellania.myviews.SoundTrackLayout,
        callback: (() -> Unit)?
    ) {
        fragment.mainActivity.showPleaseWait()
        // A null selection state means no audio was found in the track.
        fragment.mainActivity.viewModel.selectionState = track.waitForScroll()

        if (fragment.mainActivity.viewModel.selectionState != null) {
            // Only one layout is restored per call. The bottom one goes first, if it is not ready,
            // and it takes the voice track's scroll and trailer as its forced playback. Otherwise
            // the top one takes the music track's.
            if (!fragment.binding!!.soundtrackBottom.waveformReady) {
                val voiceState =
                    app.nav2.FileNames.getAudioEditState(
                        fragment.binding!!,
                        fragment
                    )
                fragment.binding!!.soundtrackBottom.setOffset(voiceState.voiceTrack.rawOffset)
                fragment.binding!!.soundtrackBottom.setForcedPlayback(
                    voiceState.voiceTrack.trailer
                )
                fragment.updateBottomButtons()
            } else if (!fragment.binding!!.soundtrackTop.waveformReady) {
                val voiceState =
                    app.nav2.FileNames.getAudioEditState(
                        fragment.binding!!,
                        fragment
                    )
                fragment.binding!!.soundtrackTop.setOffset(voiceState.musicTrack.rawOffset)
                fragment.binding!!.soundtrackTop.setForcedPlayback(
                    voiceState.musicTrack.trailer
                )
                fragment.updateBottomButtons()
            }
            showToastAt(Gravity.TOP, fragment.mainActivity, makeToast(fragment.mainActivity, R.string.audio_loaded, fragment.mainActivity))
        } else {
            // With no audio, forced playback is hidden on the bottom track only.
            fragment.binding!!.soundtrackBottom.releaseForcedPlayback()
            showToastAt(Gravity.TOP, fragment.mainActivity, makeToast(fragment.mainActivity, R.string.no_audio, fragment.mainActivity))
        }
        // The wait indicator is hidden on both paths before the callback runs.
        fragment.mainActivity.hidePleaseWait()
        // The callback runs last, after the toast and the wait indicator are handled.
        callback?.let { it() }
    }
