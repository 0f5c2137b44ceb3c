/*
 * Relays sound-track view events to MainFragment and its player controller. Edit and zoom events
 * pause running playback, and zoom also records whether it was playing. Drag events seek the
 * player to the dragged position passed through MathUtil.clamp with the video length. The end of a
 * drag queues an AudioInsertCommand when the view's extra offset has moved. onZoomChanged stores
 * the starting offset in dragStartOffset and onDragFinished reads it, so the two calls pair up;
 * track changes and scrolling push offsets to MediaUtils' shared pair.
 */
package app.media2;

import app.soundtrack.coroutines.SoundTrackListener;
import app.audio.editor.SoundTrack;
import app.envelope.Segment;
import helpers.MathUtil;
import app.soundtrack.coroutines2.AudioInsertCommand;

import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import app.media.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentPlaybackListener implements SoundTrackListener {
    public final MainFragment fragment;

    @Override
    public final void onPlaybackStarted() {
    }

    @Override
    public final void onPlaybackStopped() {
    }

    public MainFragmentPlaybackListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onEditStarted() {
        MainFragment mainFragment = this.fragment;
        // Playback is paused only while it runs, so a stopped player is left as it is when an edit
        // starts.
        if (mainFragment.getPlayerController().isPlaying) {
            mainFragment.getPlayerController().pause();
        }
    }

    @Override
    public final void onEditFinished() {
    }

    @Override
    public final void onSelectionChanged(int i2) {
        MainFragment mainFragment = this.fragment;
        // Ignored while the fragment is not added, so no selection update runs on a detached
        // fragment.
        if (mainFragment.isAdded()) {
            MainFragment.updateSelection(mainFragment);
        }
    }

    @Override
    public final void onDragStarted() {
        MainFragment.handleDragStart(this.fragment);
    }

    @Override
    public final void onItemDragged(SoundTrack soundTrack, float f2, Segment segment) {
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        MainFragment mainFragment = this.fragment;
        if (mainFragment.getWaveformView().getWaveformReady()) {
            // With a waveform ready, the right padding converted to milliseconds is subtracted
            // first; for example, a drag to 5000 ms with padding worth 200 ms gives 4800 before
            // the clamp with the video length.
            float b2 = MathUtil.clamp(f2 - soundTrack.positionToMs(soundTrack.rightPadding), mainFragment.getMainActivity().getViewModel().getVideoLength());
            // wasPlaying, set in onZoomChanged, chooses between a pending seek during playback and
            // an immediate seekTo.
            if (mainFragment.wasPlaying) {
                mainFragment.getPlayerController().seekWithPending(b2);
            } else {
                mainFragment.getPlayerController().seekTo(b2, true, true);
            }
        } else {
            float b3 = MathUtil.clamp(f2, mainFragment.getMainActivity().getViewModel().getVideoLength());
            // Without a waveform the raw position is used and looping is switched off on the
            // dragged track.
            soundTrack.looping = false;
            // This branch checks the live isPlaying flag rather than wasPlaying.
            if (mainFragment.getPlayerController().isPlaying) {
                mainFragment.getPlayerController().seekWithPending(b3);
            } else {
                mainFragment.getPlayerController().seekTo(b3, true, true);
            }
        }
    }

    @Override
    public final void onDragFinished() {
        MainFragment mainFragment = this.fragment;
        // Nothing is queued while the playback ball is being touched or before the waveform is
        // ready.
        if (!mainFragment.getSoundTrackView().getTouchingPlaybackBall() && mainFragment.getWaveformView().getWaveformReady()) {
            // The shift in samples since dragStartOffset was captured; for example, 1500 now
            // against 1000 at the start gives 500.
            int extraOffsetInSamples = mainFragment.getSoundTrackView().getExtraOffsetInSamples() - mainFragment.dragStartOffset;
            if (Math.abs(extraOffsetInSamples) > 0) {
                // Any nonzero shift, positive or negative, is handed to the view model as one
                // command along with the music track's channel mode.
                mainFragment.getMainActivity().getViewModel().recycleTask(new AudioInsertCommand(mainFragment.getMainActivity(), mainFragment.getMainActivity().getViewModel().musicTrack.channelMode, extraOffsetInSamples));
            }
        }
    }

    @Override
    public final void onSoundTrackChanged(SoundTrack soundTrack) {
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        boolean z2 = MainActivity.mediaLoaded;
        MainFragment mainFragment = this.fragment;
        // The native playback offset follows the view's extra offset, so what is heard matches
        // what is drawn; a voice clip with no music leaves it as it is.
        if (mainFragment.getSoundTrackView().getSoundTrack() != null) {
            MediaUtils.setSharedPair(mainFragment.getSoundTrackView().getExtraOffsetInSamples());
        }
        int i2 = VideoEditorViewModel.mode;
        // Native normalization factors are fetched again on every track change.
        VideoEditorViewModel.normFactors = JNI.Companion.getNormFactors();
        if (mainFragment.getWaveformView().hasSoundTrack()) {
            // The waveform offset follows the voice track's left padding only when the waveform
            // has a track.
            mainFragment.getWaveformView().setOffset(mainFragment.getMainActivity().getViewModel().voiceTrack.leftPadding);
        }
    }

    @Override
    public final void onZoomChanged() {
        MainFragment mainFragment = this.fragment;
        if (mainFragment.getWaveformView().getWaveformReady()) {
            if (mainFragment.getMainActivity().getViewModel().voiceTrack.playing) {
                mainFragment.wasPlaying = true;
                mainFragment.getPlayerController().pause();
            } else {
                mainFragment.wasPlaying = false;
            }
        }
        // Stored whether or not the waveform is ready, so onDragFinished compares against the
        // value in reelOffsets at index 1 as of the latest zoom event.
        mainFragment.dragStartOffset = VideoEditorViewModel.reelOffsets[1];
    }

    @Override
    public final void onRangeChanged(int i2, int i3) {
    }

    @Override
    public final void onSplitRequested() {
    }

    @Override
    public final void onSizeChanged(int i2, int i3) {
        this.fragment.getClass();
    }

    @Override
    public final void onScrolled(int i2) {
        MainFragment mainFragment = this.fragment;
        if (!mainFragment.isAdded()) {
            return;
        }
        if (mainFragment.getWaveformView().getWaveformReady()) {
            int i3 = mainFragment.getMainActivity().getViewModel().voiceTrack.trailer;
            // The playback marker moves to the voice track's trailer value and the shared pair
            // takes the scrolled amount; without a waveform the pair is reset to 0.
            mainFragment.getSoundTrackView().setPlaybackPixel(i3);
            boolean z2 = MainActivity.mediaLoaded;
            MediaUtils.setSharedPair(i2);
        } else {
            boolean z3 = MainActivity.mediaLoaded;
            MediaUtils.setSharedPair(0);
        }
    }
}
