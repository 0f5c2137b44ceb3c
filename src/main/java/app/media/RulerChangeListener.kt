/*
 * Handles a ruler's value change by the mode fixed at construction: mode 0 sets a track volume,
 * and other modes set the fade-in or fade-out of the selected track's fade segment. The ruler's id
 * picks the side, with ruler1 meaning the top track or the fade-in. Each path then redraws,
 * through a delayed fragment runnable if playback was running or by refreshing AmplitudeScale at
 * once.
 */
package app.media

class RulerChangeListener(val fragment: com.pellania.changebgofvideo.EditAudioFragment, val mode: Int) :
    kotlin.Function2<com.pellania.myviews.RulerDecimal, kotlin.Float, kotlin.Unit> {
    override fun invoke(rulerDecimal: com.pellania.myviews.RulerDecimal, newValue: kotlin.Float) {
        when (mode) {
            0 -> {
                if (rulerDecimal.getId() == com.pellania.changebgofvideo.R.id.ruler1) {
                    // The value is truncated, so 49.8 stores volume 49.
                    com.pellania.changebgofvideo.VideoEditorViewModel.track1Volume = newValue.toInt()
                    fragment.binding!!.soundtrackTop.waveform.invalidate()
                } else {
                    com.pellania.changebgofvideo.VideoEditorViewModel.track2Volume = newValue.toInt()
                    fragment.binding!!.soundtrackBottom.waveform.invalidate()
                }
                if (fragment.wasPlaying) {
                    // Clearing all pending work on the handler first means a fast drag leaves only
                    // one runnable, which runs 100 ms after the last change.
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(app.media.EditFragmentRunnable(fragment, 0), 100)
                } else {
                    com.pellania.changebgofvideo.AmplitudeScale.refresh()
                }
            }

            else -> {
                val track = fragment.selectedSoundTrack
                // Throws ClassCastException if the selected filter is not a
                // FadeSegment.
                val fs: app.envelope.FadeSegment = track.selectedFilter as app.envelope.FadeSegment
                val sampleRate: kotlin.Int = track.audioInfo!!.sampleRate
                val sampleRateF: kotlin.Float = sampleRate.toFloat()
                // The ruler value in seconds becomes a truncated sample count: 1.5 s at 44100 Hz
                // gives 66150.
                val newSamples: kotlin.Int = (newValue * sampleRateF).toInt()
                val layout: com.pellania.myviews.SoundTrackLayout
                if (track.equals(fragment.mainActivity.viewModel.voiceTrack))
                    // The layout to update follows the track: the voice track maps to the top
                    // layout, and any other track to the bottom one.
                    layout = fragment.binding!!.soundtrackTop else layout = fragment.binding!!.soundtrackBottom
                if (rulerDecimal.getId() == com.pellania.changebgofvideo.R.id.ruler1) {
                    fs.startSamples = newSamples
                    fs.fadeInLength = newSamples
                    fs.clampFades()
                }
                else {
                    fs.endSamples = newSamples
                    fs.fadeOutLength = newSamples
                    fs.clampFades()
                }
                layout.setSmoothGain(fs.gainLeft, true)
                if (fragment.wasPlaying) {
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.handler.postDelayed(app.media.EditFragmentRunnable(fragment, 1), 100)
                } else {
                    com.pellania.changebgofvideo.AmplitudeScale.refresh()
                }
            }
        }
    }
}
