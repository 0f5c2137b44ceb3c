package ui

import com.pellania.changebgofvideo.R

/** Attribute sets read by the app's custom views. */
object Styleables {
    /** SoundTrackLayout: index 0 is the waveform's background colour. */
    @JvmField
    val soundTrackLayout: IntArray = R.styleable.SoundTrackLayout
}
