/*
 * Handles callbacks from a sound-track editing view and keeps the editing fragment's shared audio
 * player, the voice layout and the music layout in step. One instance serves one track, and every
 * callback branches on mode to act on that track's model in the view model, often also moving the
 * other track's layout, for example copying the voice track's leftPadding and trailer onto the
 * music layout. Some state passes between callbacks through the fragment: hasChanges is set in
 * onZoomChanged and read in onItemDragged, and pendingAction is set in onZoomChanged and compared
 * in onDragFinished. Most steps re-read fragment.binding and pass it through
 * Intrinsics.checkNotNull, which throws if the fragment's view binding is gone.
 */
package app.media;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;
import s4.AudioBinding;
import app.nav2.FileNames;
import app.envelope.FixedSegment;
import app.envelope.GroupSegment;
import app.envelope.Segment;
import app.soundtrack.coroutines.SoundTrackListener;
import app.soundtrack.coroutines2.AudioInsertCommand;
import app.util.PlaybackListenerAdapter;
import kotlin.jvm.internal.Intrinsics;

// Mode 0 listens to the voice track, any other mode to the music track.
public final class AudioTrackListener implements SoundTrackListener {
    /**
     * Set once in the constructor; each callback tests it, so a listener never switches tracks
     * after it is created.
     */
    public final int mode;
    /**
     * Owns the audio player, the view binding and the hasChanges and pendingAction flags that
     * these callbacks read and write.
     */
    public final EditAudioFragment fragment;

    public AudioTrackListener(EditAudioFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onReservedS() {

    }

    private final void onReservedP() {

    }

    private final void onReservedPair(int param1, int param2) {

    }

    private final void onReservedInt(int param1) {

    }

    private final void onReservedR() {

    }

    /**
     * Gives the shared player the track length in seconds; the music track does this only while
     * the voice layout has no waveform ready.
     */
    @Override
    public void onPlaybackStarted() {
        if (this.mode == 0) {
            EditAudioFragment fragment = this.fragment;
            AudioClip clip = fragment.getMainActivity().getViewModel().voiceTrack.audioInfo;
            Intrinsics.checkNotNull(clip);
            // Duration is frameCount divided by sampleRate in float; e.g. 441000 frames at 44100
            // Hz give 10.0 seconds.
            float duration = (float) clip.frameCount / ((float) clip.sampleRate * 1.0F);
            fragment.getAudioPlayer().setDuration(duration);
        } else {
            EditAudioFragment fragment = this.fragment;
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (!binding.voiceTrackLayout.getWaveformReady()) {
                AudioClip clip = fragment.getMainActivity().getViewModel().musicTrack.audioInfo;
                Intrinsics.checkNotNull(clip);
                float duration = (float) clip.frameCount / ((float) clip.sampleRate * 1.0F);
                fragment.getAudioPlayer().setDuration(duration);
            }
        }
    }

    /**
     * Pushes the track's filters, then resumes playback, and calls pushSplitsToNative on the track
     * only while its layout reports that it is splitting.
     */
    @Override
    public void onPlaybackStopped() {
        if (this.mode == 0) {
            EditAudioFragment fragment = this.fragment;
            EditAudioFragment.pushFilters(fragment.getMainActivity().getViewModel().voiceTrack);
            fragment.resumePlayback();
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.voiceTrackLayout.getSplitting()) {
                fragment.getMainActivity().getViewModel().voiceTrack.pushSplitsToNative();
            }
        } else {
            EditAudioFragment fragment = this.fragment;
            EditAudioFragment.pushFilters(fragment.getMainActivity().getViewModel().musicTrack);
            fragment.resumePlayback();
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.musicTrackLayout.getSplitting()) {
                fragment.getMainActivity().getViewModel().musicTrack.pushSplitsToNative();
            }
        }
    }

    /**
     * Both modes do the same thing: an edit starts with the shared player paused if it was
     * playing.
     */
    @Override
    public void onEditStarted() {
        if (this.mode == 0) {
            EditAudioFragment fragment = this.fragment;
            if (fragment.getAudioPlayer().isPlaying()) {
                fragment.getAudioPlayer().pause();
            }
        } else {
            EditAudioFragment fragment = this.fragment;
            if (fragment.getAudioPlayer().isPlaying()) {
                fragment.getAudioPlayer().pause();
            }
        }
    }

    @Override
    public void onEditFinished() {
        // Nothing to do for either track.
    }

    /**
     * Acts only while the fragment is added, since every step goes through the fragment's binding
     * and view model.
     */
    @Override
    public void onSelectionChanged(int how) {
        EditAudioFragment fragment = this.fragment;
        if (this.mode == 0) {
            if (fragment.isAdded()) {
                AudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                SoundTrackLayout layout = binding.voiceTrackLayout;
                Intrinsics.checkNotNullExpressionValue(layout, "voiceTrackLayout");
                // The adapter is installed only when the layout has none, so repeated selection
                // changes keep the first listener.
                if (layout.playbackListener == null) {
                    layout.setPlaybackListener(new PlaybackListenerAdapter(fragment, 25, layout));
                }

                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                SoundTrack soundTrack = binding.voiceTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack);
                // The voice track's trailer position is turned into a time by positionToMs before
                // it is passed to seekTo.
                float duration = soundTrack.positionToMs(fragment.getMainActivity().getViewModel().voiceTrack.trailer);
                // Reset comes before setTrack and seekTo, so the seek applies to the newly set
                // voice track and not to the track loaded before.
                fragment.getAudioPlayer().reset();
                fragment.getAudioPlayer().setTrack(fragment.getMainActivity().getViewModel().voiceTrack);
                fragment.getAudioPlayer().seekTo(duration);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                // With a music waveform loaded, the music layout takes the voice offset and
                // playback pixel and is fully redrawn; without one, it gets only the offset and a
                // forced playback position, and only if a voice was recorded.
                if (binding.musicTrackLayout.getWaveformReady()) {
                    binding = fragment.binding;
                    binding.musicTrackLayout.setOffset(FileNames.getAudioEditState(binding, fragment).voiceTrack.leftPadding);
                    binding = fragment.binding;
                    binding.musicTrackLayout.setPlaybackPixel(FileNames.getAudioEditState(binding, fragment).voiceTrack.trailer);
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.musicTrackLayout.updateMaxScroll();
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.musicTrackLayout.drawEnvelope();
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.musicTrackLayout.getWaveform().invalidate();
                } else if (fragment.hasRecordedVoice()) {
                    binding = fragment.binding;
                    binding.musicTrackLayout.setOffset(FileNames.getAudioEditState(binding, fragment).voiceTrack.leftPadding);
                    binding = fragment.binding;
                    binding.musicTrackLayout.setForcedPlayback(FileNames.getAudioEditState(binding, fragment).voiceTrack.trailer);
                }

                fragment.updateOptionButtons();
                fragment.updateToolbar();
            }
        } else if (fragment.isAdded()) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            SoundTrackLayout layout = binding.musicTrackLayout;
            Intrinsics.checkNotNullExpressionValue(layout, "musicTrackLayout");
            if (layout.playbackListener == null) {
                layout.setPlaybackListener(new PlaybackListenerAdapter(fragment, 25, layout));
            }

            // Read once and used twice: to pick the fallback branch below and to set
            // autoScrollEnabled at the end.
            boolean voiceHasAudio = fragment.getMainActivity().getViewModel().voiceTrack.hasAudio();
            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.voiceTrackLayout.getWaveformReady()) {
                binding = fragment.binding;
                binding.musicTrackLayout.setOffset(FileNames.getAudioEditState(binding, fragment).voiceTrack.leftPadding);
                binding = fragment.binding;
                binding.musicTrackLayout.setPlaybackPixel(FileNames.getAudioEditState(binding, fragment).voiceTrack.trailer);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.updateMaxScroll();
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.getWaveform().invalidate();
            } else if (!voiceHasAudio) {
                binding = fragment.binding;
                binding.musicTrackLayout.setExtraOffset(FileNames.getAudioEditState(binding, fragment).musicTrack.rightPadding);
                MediaUtils.setSharedPair(0);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                SoundTrack soundTrack = binding.musicTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack);
                float duration = soundTrack.positionToMs(fragment.getMainActivity().getViewModel().musicTrack.trailer);
                fragment.getAudioPlayer().reset();
                fragment.getAudioPlayer().setTrack(fragment.getMainActivity().getViewModel().musicTrack);
                fragment.getAudioPlayer().seekTo(duration);
            }

            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // Auto-scroll of the music layout is on only when the voice track has no audio.
            binding.musicTrackLayout.autoScrollEnabled = !voiceHasAudio;
            fragment.updateOptionButtons();
            fragment.updateToolbar();
        }

    }

    @Override
    public void onDragStarted() {
        if (this.mode == 0) {
            this.fragment.pausePlaybackIfPlaying();
        } else {
            this.fragment.pausePlaybackIfPlaying();
        }
    }

    /**
     * A null segment means the playback position was dragged and what is a time to seek to; a
     * non-null segment opens the trim dialog for a GroupSegment or adds a filter for any other
     * kind.
     */
    @Override
    public void onItemDragged(SoundTrack where, float what, Segment psb) {
        if (this.mode == 0) {
            Intrinsics.checkNotNullParameter(where, "soundTrack");
            EditAudioFragment fragment = this.fragment;
            // Dragging the voice playhead turns off voice looping before seeking.
            fragment.getMainActivity().getViewModel().voiceTrack.looping = false;
            if (psb == null) {
                // hasChanges, set in onZoomChanged from whether the player was playing, chooses
                // between seeking and resuming playback or only moving the playhead.
                if (fragment.hasChanges) {
                    EditAudioFragment.seekAndPlay(fragment, what);
                } else {
                    fragment.getAudioPlayer().seekTo(what);
                }
            }

            // Segment drags are ignored once the voice track is released.
            if (psb != null && !fragment.getMainActivity().getViewModel().voiceTrack.released) {
                if (psb instanceof GroupSegment) {
                    fragment.getMainActivity().pauseEditAudio();
                    AudioBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    EditAudioFragment.showTrimDialog(fragment, binding.voiceTrackLayout, psb);
                } else {
                    AudioBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    SoundTrackLayout layout = binding.voiceTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(layout, "voiceTrackLayout");
                    EditAudioFragment.addFilter(fragment, layout, psb);
                    // A FixedSegment also hides the layout's filter buttons and refreshes the
                    // bottom buttons after the filter is added.
                    if (psb instanceof FixedSegment) {
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        SoundTrackLayout filterLayout = binding.voiceTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(filterLayout, "voiceTrackLayout");
                        fragment.hideFilterButtons(filterLayout);
                        fragment.updateBottomButtons();
                    }
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(where, "soundTrack");
            EditAudioFragment fragment = this.fragment;
            AudioBinding binding;
            if (psb == null) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceTrackLayout.getWaveformReady()) {
                    // The seek time is shifted back by the music track's rightPadding converted
                    // with positionToMs; e.g. what = 5000 with a padding worth 1200 ms seeks to
                    // 3800.
                    float duration = what - where.positionToMs(where.rightPadding);
                    if (fragment.hasChanges) {
                        EditAudioFragment.seekAndPlay(fragment, duration);
                    } else {
                        fragment.getAudioPlayer().seekTo(duration);
                    }
                } else {
                    fragment.getMainActivity().getViewModel().musicTrack.looping = false;
                    // Without a voice waveform the choice depends on whether the player is playing
                    // now, not on hasChanges.
                    if (fragment.getAudioPlayer().isPlaying()) {
                        EditAudioFragment.seekAndPlay(fragment, what);
                    } else {
                        fragment.getAudioPlayer().seekTo(what);
                    }
                }
            }

            if (psb != null && !fragment.getMainActivity().getViewModel().musicTrack.released) {
                if (psb instanceof GroupSegment) {
                    fragment.getMainActivity().pauseEditAudio();
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    EditAudioFragment.showTrimDialog(fragment, binding.musicTrackLayout, psb);
                } else {
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    SoundTrackLayout layout = binding.musicTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(layout, "musicTrackLayout");
                    EditAudioFragment.addFilter(fragment, layout, psb);
                    if (psb instanceof FixedSegment) {
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        SoundTrackLayout filterLayout = binding.musicTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(filterLayout, "musicTrackLayout");
                        fragment.hideFilterButtons(filterLayout);
                        fragment.updateBottomButtons();
                    }
                }
            }
        }

    }

    /**
     * Only the music track acts, and only when the playback ball is not being touched and the
     * voice waveform is ready.
     */
    @Override
    public void onDragFinished() {
        EditAudioFragment fragment = this.fragment;
        if (this.mode != 0) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (!binding.musicTrackLayout.getTouchingPlaybackBall()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceTrackLayout.getWaveformReady()) {
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The difference between the current extra offset in samples and the
                    // pendingAction baseline; e.g. 48000 against 44100 gives 3900, and equal
                    // values give 0.
                    int offsetDelta = binding.musicTrackLayout.getExtraOffsetInSamples() - fragment.pendingAction;
                    if (Math.abs(offsetDelta) > 0) {
                        // A nonzero difference is queued as an AudioInsertCommand on the music
                        // track's channelMode through the view model's recycleTask, and the
                        // toolbar is refreshed.
                        fragment.getMainActivity().getViewModel().recycleTask(new AudioInsertCommand(fragment.getMainActivity(), fragment.getMainActivity().getViewModel().musicTrack.channelMode, offsetDelta));
                        fragment.updateToolbar();
                    }
                }
            }
        }

    }

    /**
     * For music, publishes the music layout's extra offset in samples through setSharedPair and,
     * if the voice layout has a track, realigns it to the voice leftPadding. For voice, acts only
     * while the activity's current fragment is a MainFragment.
     */
    @Override
    public void onSoundTrackChanged(SoundTrack where) {
        EditAudioFragment fragment = this.fragment;
        if (this.mode != 0) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            MediaUtils.setSharedPair(binding.musicTrackLayout.getExtraOffsetInSamples());
            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.voiceTrackLayout.hasSoundTrack()) {
                binding = fragment.binding;
                binding.voiceTrackLayout.setOffset(FileNames.getAudioEditState(binding, fragment).voiceTrack.leftPadding);
            }
        } else if (fragment.getMainActivity().currentFragment instanceof MainFragment) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.musicTrackLayout.hasSoundTrack()) {
                // This branch ends by setting showOverlay to true, so unless the flag is cleared
                // somewhere else the extra offset is zeroed on each later call but not on the
                // first.
                if (fragment.getMainActivity().showOverlay) {
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.musicTrackLayout.setExtraOffset(0);
                }

                binding = fragment.binding;
                binding.musicTrackLayout.setPlaybackPixel(FileNames.getAudioEditState(binding, fragment).voiceTrack.trailer);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                // Published after the extra offset may have been zeroed, so the shared pair
                // matches the layout's final value.
                MediaUtils.setSharedPair(binding.musicTrackLayout.getExtraOffsetInSamples());
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.autoScrollEnabled = false;
            } else if (fragment.hasRecordedVoice()) {
                binding = fragment.binding;
                binding.musicTrackLayout.setForcedPlayback(FileNames.getAudioEditState(binding, fragment).voiceTrack.trailer);
            }

            fragment.getMainActivity().showOverlay = true;
        }

    }

    /**
     * Voice mode only notes in hasChanges whether the player was playing, for onItemDragged to
     * read later.
     */
    @Override
    public void onZoomChanged() {
        EditAudioFragment fragment = this.fragment;
        if (this.mode == 0) {
            fragment.hasChanges = fragment.getAudioPlayer().isPlaying();
        } else {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // When the voice waveform is ready, playback of the voice track is paused and
            // hasChanges keeps whether it had been playing.
            if (binding.voiceTrackLayout.getWaveformReady()) {
                if (fragment.getMainActivity().getViewModel().voiceTrack.playing) {
                    fragment.hasChanges = true;
                    fragment.getAudioPlayer().pause();
                } else {
                    fragment.hasChanges = false;
                }
            }

            // The baseline that onDragFinished subtracts from the music layout's extra offset.
            fragment.pendingAction = VideoEditorViewModel.reelOffsets[1];
        }

    }

    /**
     * Voice mode only: the music layout takes from as its offset when it has a waveform or a voice
     * was recorded.
     */
    @Override
    public void onRangeChanged(int position, int from) {
        EditAudioFragment fragment = this.fragment;
        if (this.mode == 0) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.musicTrackLayout.getWaveformReady()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.setOffset(from);
            } else if (fragment.hasRecordedVoice()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.setOffset(from);
            }
        }

    }

    /**
     * Enables this listener's own track, then lays out the markers on that track's layout.
     */
    @Override
    public void onSplitRequested() {
        EditAudioFragment fragment;
        if (this.mode != 0) {
            fragment = this.fragment;
            fragment.enableMusicTrack();
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.musicTrackLayout.layoutMarkers();
        } else {
            fragment = this.fragment;
            fragment.enableVoiceTrack();
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.voiceTrackLayout.layoutMarkers();
        }

    }

    /**
     * For voice, mirrors to as the music layout's playback pixel, or as its forced playback
     * position if there is no music waveform but a voice was recorded.
     */
    @Override
    public void onSizeChanged(int position, int to) {
        EditAudioFragment fragment;
        if (this.mode == 0) {
            fragment = this.fragment;
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (binding.musicTrackLayout.getWaveformReady()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.setPlaybackPixel(to);
                // Looping music stops at its end: with scrollOffset 900 and rightPadding 100, any
                // to of 800 or more clears looping and pauses the player.
                if (fragment.getMainActivity().getViewModel().musicTrack.looping && to >= fragment.getMainActivity().getViewModel().musicTrack.scrollOffset - fragment.getMainActivity().getViewModel().musicTrack.rightPadding) {
                    fragment.getMainActivity().getViewModel().musicTrack.looping = false;
                    fragment.getAudioPlayer().pause();
                }
            } else if (fragment.hasRecordedVoice()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.setForcedPlayback(to);
            }
        } else {
            fragment = this.fragment;
            // For music, only a recorded voice without a waveform is aligned to the music track's
            // rightPadding and trailer.
            if (fragment.hasRecordedVoice()) {
                AudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                if (!binding.voiceTrackLayout.getWaveformReady()) {
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.voiceTrackLayout.setOffset(fragment.getMainActivity().getViewModel().musicTrack.rightPadding);
                    binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.voiceTrackLayout.setForcedPlayback(fragment.getMainActivity().getViewModel().musicTrack.trailer);
                }
            }
        }

    }

    /**
     * Music mode only, and nothing happens once the fragment is detached.
     */
    @Override
    public void onScrolled(int offset) {
        if (this.mode != 0) {
            EditAudioFragment fragment = this.fragment;
            if (!fragment.isAdded()) {
                return;
            }

            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // With a voice waveform, the music playback pixel follows the voice trailer and the
            // scroll offset is published as the shared pair; otherwise the pair is reset to 0.
            if (binding.voiceTrackLayout.getWaveformReady()) {
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.musicTrackLayout.setPlaybackPixel(fragment.getMainActivity().getViewModel().voiceTrack.trailer);
                MediaUtils.setSharedPair(offset);
                return;
            }

            if (fragment.hasRecordedVoice()) {
                binding = fragment.binding;
                binding.voiceTrackLayout.setOffset(FileNames.getAudioEditState(binding, fragment).musicTrack.rightPadding);
                binding = fragment.binding;
                binding.voiceTrackLayout.setForcedPlayback(FileNames.getAudioEditState(binding, fragment).musicTrack.trailer);
            }

            MediaUtils.setSharedPair(0);
        }

    }
}
