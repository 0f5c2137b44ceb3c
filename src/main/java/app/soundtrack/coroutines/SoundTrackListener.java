/*
 * Callbacks for a SoundTrackLayout's edit, drag, range, split, playback, scroll, zoom, selection
 * and size events; SplitFilter fires onSplitRequested through the layout's commonEventsListener.
 */
package app.soundtrack.coroutines;

import app.audio.editor.SoundTrack;
import app.envelope.Segment;

/** Listener for the events of a SoundTrackLayout. */
public interface SoundTrackListener {
	void onEditFinished();

	void onDragStarted();

	void onItemDragged(SoundTrack soundTrack, float position, Segment segment);

	void onDragFinished();

	void onSoundTrackChanged(SoundTrack soundTrack);

	void onRangeChanged(int start, int end);

	void onSplitRequested();

	void onPlaybackStarted();

	void onPlaybackStopped();

	void onScrolled(int offset);

	void onZoomChanged();

	void onEditStarted();

	void onSelectionChanged(int position);

	void onSizeChanged(int width, int height);
}
