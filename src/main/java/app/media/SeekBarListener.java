/*
 * One SeekBar.OnSeekBarChangeListener shared by several screens. The kind given at construction
 * picks the branch in each of the three callbacks, and target is cast to the matching owner: 0 a
 * TrackController, 1 an EditAudioFragment, 2 a PlaybackController, 3 a SoundPlayerFragment, any
 * other value a RecordVoiceFragment. Kinds 0, 2, 3 and the default share a pattern. Touch start
 * pauses and stores a flag, progress changes act only on user drags, and touch stop resumes when
 * that flag was set. Kind 1 instead turns progress into a zoom level and ignores touch start and
 * stop. A target whose type does not match its kind fails with ClassCastException on first use.
 */
package app.media;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.android.gms.internal.ads.Zk;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.RecordVoiceFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.ads.ui.SoundPlayerFragment;
import app.audio.editor.SoundTrack;
import app.media2.ThumbnailCallbacks;
import kotlin.jvm.internal.Intrinsics;
import s4.AudioBinding;
import helpers.Helpers;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    /**
     * Owner of the seek bar, stored as Object and cast according to kind in every callback.
     */
    public final Object target;

    /**
     * TrackController, for example, passes itself with kind 0.
     */
    public SeekBarListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Every branch null-checks seekBar first, then casts target for its kind.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    TrackController trackController = (TrackController) this.target;
                    AudioBinding audioBinding = trackController.fragment.binding;
                    Intrinsics.checkNotNull(audioBinding);
                    // Maps progress to seconds as a fraction of the bar's max times the track
                    // duration, then clamps it to 0..duration. For example, progress 1500 on a max
                    // of 3000 with a 3 s duration gives 1.5 s.
                    trackController.clampPosition((((float) i) / (((float) audioBinding.seekBar.getMax()) * 1.0f)) * trackController.duration);
                    // false skips pushing the value back into the seek bar, which already shows
                    // it.
                    trackController.setPosition(trackController.position, false);
                    AudioBinding audioBinding2 = trackController.fragment.binding;
                    Intrinsics.checkNotNull(audioBinding2);
                    // Only when the thumb reaches the bar's maximum: the layout's playback
                    // position is set from position + 1 through pixelsToSamples, then the waveform
                    // view is refreshed.
                    if (i == audioBinding2.seekBar.getMax()) {
                        SoundTrackLayout trackLayout = trackController.getTrackLayout();
                        float nextPosition = trackController.position + 1;
                        SoundTrack soundTrack = trackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        trackLayout.setPlaybackPosition(soundTrack.pixelsToSamples(nextPosition), true);
                        trackLayout.updateWaveformView();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // the seek bar runs opposite to the zoom level
                int zoom = 4 - i;
                EditAudioFragment editAudioFragment = (EditAudioFragment) this.target;
                editAudioFragment.getClass();
                // The level, e.g. 3 for progress 1, goes into the shared static and into both
                // tracks before any pixel math below runs, so that math uses the new scale.
                VideoEditorViewModel.zoomLevel = zoom;
                editAudioFragment.getMainActivity().getViewModel().voiceTrack.zoomIndex = zoom;
                editAudioFragment.getMainActivity().getViewModel().musicTrack.zoomIndex = zoom;
                AudioBinding audioBinding3 = editAudioFragment.binding;
                Intrinsics.checkNotNull(audioBinding3);
                // Slot width is recomputed only when the voice waveform exists. slotTime seconds
                // are converted to whole milliseconds (2.5 gives 2500) and then to pixels by the
                // voice track at its new zoomIndex.
                if (audioBinding3.voiceTrackLayout.getWaveformReady()) {
                    VideoEditorViewModel viewModel = editAudioFragment.getMainActivity().getViewModel();
                    int slotMs = (int) (VideoEditorViewModel.slotTime * 1000.0f);
                    VideoEditorViewModel.slotPx = viewModel.voiceTrack.msToPixels(slotMs);
                    AudioBinding audioBinding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding4);
                    audioBinding4.voiceTrackLayout.setZoomLevel(zoom);
                }
                AudioBinding audioBinding5 = editAudioFragment.binding;
                Intrinsics.checkNotNull(audioBinding5);
                // Each layout is rezoomed only if its own waveform is ready.
                if (audioBinding5.musicTrackLayout.getWaveformReady()) {
                    AudioBinding audioBinding6 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding6);
                    audioBinding6.musicTrackLayout.setZoomLevel(zoom);
                }
                // Thumbnail pixel positions are refreshed after every zoom change, whatever the
                // waveform state.
                editAudioFragment.getMainActivity().getViewModel().updateThumbnailPixels();
                AudioBinding audioBinding7 = editAudioFragment.binding;
                Intrinsics.checkNotNull(audioBinding7);
                if (audioBinding7.voiceTrackLayout.getWaveformReady()) {
                    AudioBinding audioBinding9 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding9);
                    if (audioBinding9.musicTrackLayout.getWaveformReady()) {
                        // both waveforms are ready: align the music track with the master track
                        AudioBinding binding11 = editAudioFragment.binding;
                        VideoEditorViewModel viewModel2 = Helpers.viewModelOf(binding11, editAudioFragment);
                        SoundTrackLayout soundTrackLayout = binding11.musicTrackLayout;
                        soundTrackLayout.getClass();
                        SoundTrack masterTrack = viewModel2.voiceTrack;
                        Intrinsics.checkNotNullParameter(masterTrack, "masterTrack");
                        SoundTrack soundTrack2 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack2);
                        int maxLength = soundTrack2.maxLength;
                        int masterLength = masterTrack.maxLength;
                        SoundTrack soundTrack3 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack3);
                        // The music track's left padding is copied from the voice track and
                        // clamped to 0..maxLength of the music track. For example, master padding
                        // 500 with maxLength 400 becomes 400, and -20 becomes 0.
                        soundTrack3.leftPadding = masterTrack.leftPadding;
                        SoundTrack soundTrack4 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack4);
                        int leftPadding = soundTrack4.leftPadding;
                        if (leftPadding > maxLength) {
                            SoundTrack soundTrack5 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack5);
                            soundTrack5.leftPadding = maxLength;
                        } else {
                            SoundTrack soundTrack6 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack6);
                            if (leftPadding < 0) {
                                SoundTrack soundTrack7 = soundTrackLayout.getSoundTrack();
                                Intrinsics.checkNotNull(soundTrack7);
                                soundTrack7.leftPadding = 0;
                            }
                        }
                        SoundTrack soundTrack8 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack8);
                        SoundTrack soundTrack9 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack9);
                        // Right padding comes from the layout's extra offset via samplesToPixels.
                        // If leftPadding + rightPadding exceeds maxLength, rightPadding becomes
                        // maxLength - leftPadding (left 100, right 400, maxLength 300 gives 200).
                        // If the sum falls below -masterLength, rightPadding itself becomes
                        // -masterLength.
                        soundTrack8.rightPadding = soundTrack9.samplesToPixels(soundTrackLayout.getExtraOffsetPixels());
                        SoundTrack soundTrack10 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack10);
                        int currentLeft = soundTrack10.leftPadding;
                        SoundTrack soundTrack11 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack11);
                        if (currentLeft + soundTrack11.rightPadding > maxLength) {
                            SoundTrack soundTrack12 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack12);
                            SoundTrack soundTrack13 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack13);
                            soundTrack12.rightPadding = maxLength - soundTrack13.leftPadding;
                        } else {
                            SoundTrack soundTrack14 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack14);
                            int left = soundTrack14.leftPadding;
                            SoundTrack soundTrack15 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack15);
                            if (left + soundTrack15.rightPadding < (-masterLength)) {
                                SoundTrack soundTrack16 = soundTrackLayout.getSoundTrack();
                                Intrinsics.checkNotNull(soundTrack16);
                                soundTrack16.rightPadding = -masterLength;
                            }
                        }
                        SoundTrack soundTrack17 = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack17);
                        // Anchor and scrollOffset are refreshed from the start and end markers
                        // through samplesToPixels only when a filter is selected.
                        if (soundTrack17.selectedFilter != null) {
                            SoundTrack soundTrack18 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack18);
                            SoundTrack soundTrack19 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack19);
                            soundTrack18.anchor = soundTrack19.samplesToPixels(soundTrackLayout.getStartMarkerX());
                            SoundTrack soundTrack20 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack20);
                            SoundTrack soundTrack21 = soundTrackLayout.getSoundTrack();
                            Intrinsics.checkNotNull(soundTrack21);
                            soundTrack20.scrollOffset = soundTrack21.samplesToPixels(soundTrackLayout.getEndMarkerX());
                        }
                        // Once the paddings are settled, the envelope is redrawn. The music
                        // layout's playback pixel is then set to the voice track's trailer and its
                        // playback limit recomputed.
                        soundTrackLayout.updateEnvelopeShape();
                        AudioBinding binding12 = editAudioFragment.binding;
                        int trailer = Helpers.viewModelOf(binding12, editAudioFragment).voiceTrack.trailer;
                        binding12.musicTrackLayout.setPlaybackPixel(trailer);
                        AudioBinding audioBinding11 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding11);
                        audioBinding11.musicTrackLayout.updatePlaybackLimit();
                        // Returning here skips the single-waveform offset sync below.
                        return;
                    }
                }
                // Reached when at most one waveform is ready, and only with recorded voice. If the
                // voice waveform is missing, the voice layout takes its offset and forced playback
                // from the music track. Otherwise the music layout takes them from the voice
                // track.
                if (editAudioFragment.hasRecordedVoice()) {
                    AudioBinding binding13 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding13);
                    if (!binding13.voiceTrackLayout.getWaveformReady()) {
                        AudioBinding binding14 = editAudioFragment.binding;
                        int offset = Helpers.viewModelOf(binding14, editAudioFragment).musicTrack.leftPadding;
                        binding14.voiceTrackLayout.setOffset(offset);
                        AudioBinding binding15 = editAudioFragment.binding;
                        int trailer = Helpers.viewModelOf(binding15, editAudioFragment).musicTrack.trailer;
                        binding15.voiceTrackLayout.setForcedPlayback(trailer);
                    } else {
                        AudioBinding binding14 = editAudioFragment.binding;
                        int offset = Helpers.viewModelOf(binding14, editAudioFragment).voiceTrack.leftPadding;
                        binding14.musicTrackLayout.setOffset(offset);
                        AudioBinding binding15 = editAudioFragment.binding;
                        int trailer = Helpers.viewModelOf(binding15, editAudioFragment).voiceTrack.trailer;
                        binding15.musicTrackLayout.setForcedPlayback(trailer);
                    }
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    PlaybackController playbackController = (PlaybackController) this.target;
                    // Same fraction-of-max scaling as kind 0, but the max is read from the
                    // binding's bar rather than the seekBar argument. For example, progress 250 of
                    // max 1000 on a 20 s clip seeks to 5 s.
                    playbackController.seekTo((((float) i) / (((float) ((SeekBar) playbackController.getBinding().i).getMax()) * 1.0f)) * playbackController.duration, true, true);
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    SoundPlayerFragment soundPlayerFragment = (SoundPlayerFragment) this.target;
                    // Progress is treated as milliseconds, so 2500 passes 2.5. Only the label
                    // changes while dragging; the player seeks at touch stop.
                    soundPlayerFragment.updateTimeText(((float) i) / 1000.0f);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
                    // Same millisecond-to-seconds label update; with a media controller the video
                    // also seeks live during the drag.
                    recordVoiceFragment.updateTimeDisplay(((float) i) / 1000.0f);
                    if (recordVoiceFragment.mediaController != null) {
                        int progress = seekBar.getProgress();
                        Zk zk = recordVoiceFragment.binding;
                        Intrinsics.checkNotNull(zk);
                        ((VideoView) zk.q).seekTo(progress);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                TrackController trackController = (TrackController) this.target;
                // Only a playing track is paused, and tracking records that so touch stop knows to
                // restart it.
                if (trackController.track != null && trackController.isPlaying()) {
                    trackController.togglePlayPause();
                    trackController.tracking = true;
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                PlaybackController playbackController = (PlaybackController) this.target;
                playbackController.getClass();
                // Saves the selected background thumbnail index in the shared static before the
                // drag begins.
                PlaybackController.currentIndex = MainFragment.selectedIndexOf(playbackController.fragment.getMainActivity().getViewModel().bgThumbnails);
                // isPlaying carries the seeking flag until touch stop; when that flag is set,
                // playback is paused for the drag.
                boolean wasSeeking = playbackController.seeking;
                playbackController.isPlaying = wasSeeking;
                if (wasSeeking) {
                    playbackController.pause();
                }
                // Scroll sync and timeline auto-scroll are switched off during the drag and
                // switched back on at touch stop.
                ThumbnailCallbacks thumbnailCallbacks = playbackController.listener;
                if (thumbnailCallbacks != null) {
                    MainFragment mainFragment = thumbnailCallbacks.fragment;
                    mainFragment.scrollSyncEnabled = false;
                    mainFragment.getTimelineView().setAutoScrolling(false);
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SoundPlayerFragment soundPlayerFragment = (SoundPlayerFragment) this.target;
                MediaPlayer mediaPlayer = soundPlayerFragment.player;
                // paused receives the player's isPlaying() result, and touch stop restarts
                // playback when it is true.
                if (mediaPlayer != null) {
                    soundPlayerFragment.paused = mediaPlayer.isPlaying();
                }
                MediaPlayer mediaPlayer2 = soundPlayerFragment.player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.pause();
                    soundPlayerFragment.updatePlayIcon(false);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
                // isPrepared is refreshed only when a media controller exists, otherwise it keeps
                // its earlier value; the video is paused either way.
                if (recordVoiceFragment.mediaController != null) {
                    Zk zk = recordVoiceFragment.binding;
                    Intrinsics.checkNotNull(zk);
                    recordVoiceFragment.isPrepared = ((VideoView) zk.q).isPlaying();
                }
                recordVoiceFragment.pauseVideo();
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                TrackController trackController = (TrackController) this.target;
                // A drag that paused playback toggles it back on and clears the flag. Otherwise a
                // loaded track just restarts its scroll animation.
                if (trackController.tracking) {
                    trackController.togglePlayPause();
                    trackController.tracking = false;
                    return;
                } else if (trackController.track != null) {
                    trackController.getTrackLayout().startScrollAnimation();
                    return;
                } else {
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                PlaybackController playbackController = (PlaybackController) this.target;
                playbackController.getClass();
                // The flag is cleared after resuming so the next drag starts from a known state.
                if (playbackController.isPlaying) {
                    playbackController.togglePlay();
                    playbackController.isPlaying = false;
                }
                ThumbnailCallbacks thumbnailCallbacks = playbackController.listener;
                if (thumbnailCallbacks != null) {
                    MainFragment mainFragment = thumbnailCallbacks.fragment;
                    // Applies the seek, restores the sync and auto-scroll turned off at touch
                    // start, scrolls to the shared marker position and redraws the timeline.
                    mainFragment.applySeek();
                    mainFragment.scrollSyncEnabled = true;
                    mainFragment.getTimelineView().setAutoScrolling(true);
                    mainFragment.scrollToPosition(VideoEditorViewModel.markerPos);
                    mainFragment.getTimelineView().invalidate();
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SoundPlayerFragment soundPlayerFragment = (SoundPlayerFragment) this.target;
                // The player seeks only now, to the bar's progress in milliseconds. It resumes
                // only if it was playing at touch start.
                if (soundPlayerFragment.player != null) {
                    int progress = seekBar.getProgress();
                    MediaPlayer mediaPlayer = soundPlayerFragment.player;
                    Intrinsics.checkNotNull(mediaPlayer);
                    mediaPlayer.seekTo(progress);
                }
                if (soundPlayerFragment.paused) {
                    soundPlayerFragment.startPlayback();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
                // Seeks the video once more to the final progress, then resumes only if it was
                // playing when the drag began.
                if (recordVoiceFragment.mediaController != null) {
                    int progress2 = seekBar.getProgress();
                    Zk zk = recordVoiceFragment.binding;
                    Intrinsics.checkNotNull(zk);
                    ((VideoView) zk.q).seekTo(progress2);
                }
                if (recordVoiceFragment.isPrepared) {
                    recordVoiceFragment.resumeVideo();
                    return;
                }
                return;
        }
    }
}
