package app.audio.editor;

/**
 * The owner of a WaveformView, told about touches on the waveform. The one owner is
 * SoundTrackLayout: the waveform view and its gesture listener cast the listener to it and call
 * its handlers directly, so the interface itself declares nothing.
 */
public interface WaveformListener {
}
