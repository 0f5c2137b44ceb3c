package app.soundtrack.coroutines;

import app.audio.editor.SoundTrack;

/** Callback for the playback events of a SoundTrackLayout. */
public interface SoundTrackCallback {
	/**
	 * Called with the current tick of the track during playback.
	 */
	void onTick(SoundTrack soundTrack, float tick);

	void onFinished();
}
