/*
 * Runs one of two UI updates for a SoundTrackLayout: type 0 reports that playback finished, and
 * any other type refreshes scroll range, envelope and playback state.
 */
package app.soundtrack.coroutines;

import com.pellania.myviews.SoundTrackLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SoundTrackRunnable implements Runnable {

	private final int actionType;
	@NotNull
	private final SoundTrackLayout layout;

	public SoundTrackRunnable(SoundTrackLayout layout, int actionType) {
		this.actionType = actionType;
		this.layout = layout;
	}

	@Override
	public final void run() {
		SoundTrackLayout layout = this.layout;
		switch (this.actionType) {
			case 0 -> {
				Intrinsics.checkNotNullParameter(layout, "this$0");
				// With no listener set, the finish event is dropped.
				SoundTrackCallback listener = layout.playingEventsListener;
				if (listener != null) {
					listener.onFinished();
				}

				return;
			}
			default -> {
				Intrinsics.checkNotNullParameter(layout, "this$0");
				// Without a track the refresh is skipped; otherwise max scroll is updated before
				// the envelope is drawn.
				if (layout.getSoundTrack() != null) {
					layout.updateMaxScroll();
					layout.drawEnvelope();
					layout.updatePlayback();
				}

				return;
			}
		}
	}
}
