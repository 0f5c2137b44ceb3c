/*
 * Runs one of four playback steps on a SoundTrackLayout, chosen by actionType when invoked.
 * Stopping posts the finished notification and pauses the track. Starting flushes and plays the
 * player's AudioTrack, launches a decode thread if play succeeds, then turns on auto-scrolling.
 * The third step hides the waveform, and the fallback hands the track to an EditAudioFragment.
 */
package app.soundtrack.coroutines;

import android.app.Activity;
import android.media.AudioTrack;
import android.widget.Toast;

import app.audio.editor.AudioPlayer;
import app.audio.editor.SoundTrack;
import app.media2.BaseFragment;
import workers.WorkerThread;
import decoding.DecodeThread;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SoundTrackAction implements Function0 {

	/**
	 * 0 stops, 1 starts, 2 hides the waveform; every other value takes the default branch.
	 */
	private final int actionType;

	@NotNull
	private final SoundTrackLayout layout;

	public SoundTrackAction(SoundTrackLayout layout, int actionType) {
		this.actionType = actionType;
		this.layout = layout;
	}

	@Override
	public final Object invoke() {
		SoundTrackLayout layout = this.layout;

		switch (this.actionType) {
			case 0 -> {
				Intrinsics.checkNotNullParameter(layout, "this$0");
				Activity activity = layout.activity;
				// The layout's activity must be assigned before type 0 or 1 runs, or an
				// uninitialized-property exception is thrown.
				if (activity == null) {
					Intrinsics.throwUninitializedPropertyAccessException("activity");
					throw null;
				}

				// SoundTrackRunnable type 0 calls the layout's playingEventsListener.onFinished;
				// runOnUiThread runs it at once on the UI thread and queues it from any other
				// thread.
				activity.runOnUiThread(new SoundTrackRunnable(layout, 0));
				SoundTrack soundTrack = layout.getSoundTrack();
				if (soundTrack != null) {
					soundTrack.pausePlayback();
				}

				return Unit.INSTANCE;
			}
			case 1 -> {
				Intrinsics.checkNotNullParameter(layout, "this$0");
				SoundTrack soundTrack = layout.getSoundTrack();
				Intrinsics.checkNotNull(soundTrack);
				soundTrack.playing = true;
				AudioPlayer player = soundTrack.player;
				Intrinsics.checkNotNull(player);
				// Start the player unless it is already playing
				if (!player.isPlaying()) {
					player.playing.set(true);
					AudioTrack audioTrack = player.audioTrack;
					Intrinsics.checkNotNull(audioTrack);
					// flush discards audio still queued in the track before play starts it.
					audioTrack.flush();
					boolean trackStarted;
					try {
						AudioTrack track = player.audioTrack;
						Intrinsics.checkNotNull(track);
						track.play();
						trackStarted = true;
					} catch (Exception e) {
						// If play throws, a long toast is shown and no decode thread is created;
						// the playing flags set above stay true.
						Toast.makeText(player.activity, 2132017800, Toast.LENGTH_LONG).show();
						trackStarted = false;
					}
					if (trackStarted) {
						// The thread runs until the player's running flag is cleared again.
						player.running = true;
						DecodeThread thread = new DecodeThread(new WorkerThread(player, 1));
						player.decodeThread = thread;
						thread.start();
					}
				}

				// Auto-scroll is enabled whether or not the track started.
				layout.canAutoScroll = true;
				MainActivity activity = layout.activity;
				if (activity == null) {
					Intrinsics.throwUninitializedPropertyAccessException("activity");
					throw null;
				}

				// The scroll animation starts only while the activity is idle; setAutoScrolling
				// and updatePlayback run in either case.
				if (activity.isIdle()) {
					layout.startScrollAnimation();
				}

				layout.setAutoScrolling(true);
				layout.updatePlayback();

				return Unit.INSTANCE;
			}
			case 2 -> {
				Intrinsics.checkNotNullParameter(layout, "this$0");
				layout.showWaveform(false, false);
				return Unit.INSTANCE;
			}
			default -> {
				// Reached for any actionType other than 0, 1 or 2; nothing happens unless the
				// layout's fragment is an EditAudioFragment, and then the track must be non-null.
				BaseFragment fragment = SoundTrackLayout.fragmentOf(layout);

				EditAudioFragment editAudioFragment;
				if (fragment instanceof EditAudioFragment) {
					editAudioFragment = (EditAudioFragment) fragment;
				} else {
					editAudioFragment = null;
				}

				if (editAudioFragment != null) {
					SoundTrack soundTrack = layout.getSoundTrack();
					Intrinsics.checkNotNull(soundTrack);
					EditAudioFragment.applySoundTrack(editAudioFragment, soundTrack);
				}

				return Unit.INSTANCE;
			}
		}
	}
}
