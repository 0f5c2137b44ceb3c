/*
 * Removes one of the two audio tracks, voice or music, from a track layout and brings the editor
 * back to a consistent state. Action 0 runs the sequence on an EditAudioFragment and also
 * retargets its audio player, and any other action runs it on a MainFragment. Removing the voice
 * track while a music waveform is ready first captures the music position, then tears the voice
 * track down, then re-lays and re-seeks the music track. Removing the music track only tears it
 * down. Every path ends by pruning unused songs, re-feeding AmplitudeScale, refreshing the display
 * and setting VideoEditorViewModel.saveChanges.
 */
package app.media;

import app.audio.editor.SoundTrack;
import s4.AudioBinding;
import app.media2.BaseFragment;
import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * fromUser is passed through unchanged to onTrackChanged. The fragment is cast to
 * EditAudioFragment or MainFragment according to the action, so a mismatched pair throws
 * ClassCastException when invoke runs.
 */
public final class TrackLayoutAction implements Function0 {
    public final int action;
    public final boolean fromUser;
    public final SoundTrackLayout trackLayout;
    public final BaseFragment fragment;

    public TrackLayoutAction(SoundTrackLayout soundTrackLayout, BaseFragment baseFragment, boolean fromUser, int action) {
        this.action = action;
        this.fromUser = fromUser;
        this.trackLayout = soundTrackLayout;
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke() {
        // Holds the music position read before teardown. It stays 0.0 when no music waveform is
        // ready at that moment.
        float positionToMs;
        Unit unit = Unit.INSTANCE;
        boolean fromUser = this.fromUser;
        SoundTrackLayout soundTrackLayout = this.trackLayout;
        BaseFragment baseFragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(soundTrackLayout, "$trackLayout");
                EditAudioFragment editAudioFragment = (EditAudioFragment) baseFragment;
                Intrinsics.checkNotNullParameter(editAudioFragment, "this$0");
                SoundTrack soundTrack = soundTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack);
                // Finishes an edit still open on this track before the track is released below.
                if (soundTrack.editing) {
                    editAudioFragment.finishTrackEdit(soundTrackLayout, true);
                }
                AudioBinding audioBinding = editAudioFragment.binding;
                Intrinsics.checkNotNull(audioBinding);
                // Compares against the binding's voice layout by identity. Any other layout is
                // handled as the music track.
                if (soundTrackLayout == audioBinding.voiceTrackLayout) {
                    AudioBinding audioBinding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding2);
                    if (audioBinding2.musicTrackLayout.getWaveformReady()) {
                        AudioBinding audioBinding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding3);
                        SoundTrack soundTrack2 = audioBinding3.musicTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack2);
                        // Converted through the music SoundTrack while it is still attached, and
                        // musicTrack.loaded is then cleared. The value is used later both to
                        // reposition the music layout and to seek the player.
                        positionToMs = soundTrack2.positionToMs(editAudioFragment.getMainActivity().getViewModel().musicTrack.trailer);
                        editAudioFragment.getMainActivity().getViewModel().musicTrack.loaded = false;
                    } else {
                        positionToMs = 0.0f;
                    }
                    AudioBinding audioBinding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding4);
                    // onTrackChanged runs while the layout still holds its SoundTrack. After it,
                    // the layout is released, the track is detached, the view model's voice track
                    // releases everything and the waveform is cleared, in that order.
                    editAudioFragment.onTrackChanged(audioBinding4.voiceTrackLayout, false, fromUser);
                    AudioBinding audioBinding5 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding5);
                    audioBinding5.voiceTrackLayout.release();
                    AudioBinding audioBinding6 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding6);
                    audioBinding6.voiceTrackLayout.setSoundTrack(null);
                    editAudioFragment.getMainActivity().getViewModel().voiceTrack.releaseAll();
                    AudioBinding audioBinding7 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding7);
                    audioBinding7.voiceTrackLayout.clearWaveform();
                    AudioBinding audioBinding8 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding8);
                    // The music track is re-laid only if its waveform is ready. The scroll offset
                    // goes to 0 and the extra offset becomes the sum of its paddings, so
                    // leftPadding 40 and rightPadding 60 give an extra offset of 100.
                    if (audioBinding8.musicTrackLayout.getWaveformReady()) {
                        int padding = editAudioFragment.getMainActivity().getViewModel().musicTrack.leftPadding + editAudioFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                        boolean loaded = MainActivity.mediaLoaded;
                        MediaUtils.setSharedPair(0);
                        AudioBinding audioBinding9 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding9);
                        audioBinding9.musicTrackLayout.setOffset(0);
                        AudioBinding audioBinding10 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding10);
                        audioBinding10.musicTrackLayout.setExtraOffset(padding);
                        AudioBinding audioBinding11 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding11);
                        // Auto-scroll is re-enabled only on this EditAudioFragment path. The
                        // MainFragment path leaves it as it is.
                        audioBinding11.musicTrackLayout.autoScrollEnabled = true;
                        AudioBinding audioBinding12 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding12);
                        // The layout and then the audio player are both moved to the captured
                        // value. Before that, the player is switched to the music track, so it
                        // carries on with music alone.
                        SoundTrackLayout.seekToPixel(audioBinding12.musicTrackLayout, positionToMs);
                        AudioBinding audioBinding13 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(audioBinding13);
                        audioBinding13.musicTrackLayout.updatePlaybackLimit();
                        editAudioFragment.getAudioPlayer().setTrack(editAudioFragment.getMainActivity().getViewModel().musicTrack);
                        editAudioFragment.getAudioPlayer().seekTo(positionToMs);
                    } else {
                        // With no music waveform ready, the player is left without a track.
                        editAudioFragment.getAudioPlayer().setTrack(null);
                    }
                    AudioBinding audioBinding14 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding14);
                    // Runs whether or not the music track was re-laid.
                    audioBinding14.musicTrackLayout.releaseForcedPlayback();
                } else {
                    AudioBinding audioBinding15 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding15);
                    // Music removal mirrors the voice teardown: notify, release, detach, release
                    // the view model's music track, then clear the waveform.
                    editAudioFragment.onTrackChanged(audioBinding15.musicTrackLayout, false, fromUser);
                    AudioBinding audioBinding16 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding16);
                    audioBinding16.musicTrackLayout.release();
                    AudioBinding audioBinding17 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding17);
                    audioBinding17.musicTrackLayout.setSoundTrack(null);
                    editAudioFragment.getMainActivity().getViewModel().musicTrack.releaseAll();
                    AudioBinding audioBinding18 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding18);
                    audioBinding18.musicTrackLayout.clearWaveform();
                    AudioBinding audioBinding19 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding19);
                    // After the music track is removed, the player keeps its current track if the
                    // voice waveform is ready, and is cleared otherwise.
                    if (!audioBinding19.voiceTrackLayout.getWaveformReady()) {
                        editAudioFragment.getAudioPlayer().setTrack(null);
                    }
                }
                // Shared tail for both branches: prune songs no longer used, rebuild the
                // AmplitudeScale sources from soundFiles and both tracks' clip lists, refresh the
                // display, then flag the project as changed.
                editAudioFragment.getMainActivity().getViewModel().deleteUnusedSongs();
                int bgColor = VideoEditorViewModel.bgColor;
                AmplitudeScale.setAudioSourcesFrom(editAudioFragment.getMainActivity().getViewModel().soundFiles);
                AmplitudeScale.applyReelSources(editAudioFragment.getMainActivity().getViewModel().voiceTrack.audioClips, editAudioFragment.getMainActivity().getViewModel().musicTrack.audioClips);
                editAudioFragment.getMainActivity().getViewModel().refreshDisplay();
                VideoEditorViewModel.saveChanges = true;
                break;
            // MainFragment path with the same sequence, except that no edit is finished, the audio
            // player is never touched and auto-scroll is not changed. Here onTrackChanged takes
            // only the layout and fromUser.
            default:
                Intrinsics.checkNotNullParameter(soundTrackLayout, "$trackLayout");
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // Plays the role of positionToMs: it stays 0 unless the music waveform is ready
                // when the voice track is removed.
                float f = 0.0f;
                if (soundTrackLayout == ((MainFragment) baseFragment).getVoiceTrackLayout()) {
                    if (((MainFragment) baseFragment).getMusicTrackLayout().getWaveformReady()) {
                        SoundTrack soundTrack3 = ((MainFragment) baseFragment).getMusicTrackLayout().getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack3);
                        f = soundTrack3.positionToMs(baseFragment.getMainActivity().getViewModel().musicTrack.trailer);
                        baseFragment.getMainActivity().getViewModel().musicTrack.loaded = false;
                    }
                    ((MainFragment) baseFragment).onTrackChanged(((MainFragment) baseFragment).getVoiceTrackLayout(), fromUser);
                    ((MainFragment) baseFragment).getVoiceTrackLayout().release();
                    ((MainFragment) baseFragment).getVoiceTrackLayout().setSoundTrack(null);
                    baseFragment.getMainActivity().getViewModel().voiceTrack.releaseAll();
                    ((MainFragment) baseFragment).getVoiceTrackLayout().clearWaveform();
                    if (((MainFragment) baseFragment).getMusicTrackLayout().getWaveformReady()) {
                        int padding2 = baseFragment.getMainActivity().getViewModel().musicTrack.leftPadding + baseFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                        boolean loaded2 = MainActivity.mediaLoaded;
                        MediaUtils.setSharedPair(0);
                        ((MainFragment) baseFragment).getMusicTrackLayout().setOffset(0);
                        ((MainFragment) baseFragment).getMusicTrackLayout().setExtraOffset(padding2);
                        // The music layout is seeked to the captured value and its playback limit
                        // updated, as on the other path, but no player seek follows.
                        SoundTrackLayout.seekToPixel(((MainFragment) baseFragment).getMusicTrackLayout(), f);
                        ((MainFragment) baseFragment).getMusicTrackLayout().updatePlaybackLimit();
                    }
                    ((MainFragment) baseFragment).getMusicTrackLayout().releaseForcedPlayback();
                } else {
                    ((MainFragment) baseFragment).onTrackChanged(((MainFragment) baseFragment).getMusicTrackLayout(), fromUser);
                    ((MainFragment) baseFragment).getMusicTrackLayout().release();
                    ((MainFragment) baseFragment).getMusicTrackLayout().setSoundTrack(null);
                    baseFragment.getMainActivity().getViewModel().musicTrack.releaseAll();
                    ((MainFragment) baseFragment).getMusicTrackLayout().clearWaveform();
                }
                baseFragment.getMainActivity().getViewModel().deleteUnusedSongs();
                int bgColor2 = VideoEditorViewModel.bgColor;
                AmplitudeScale.setAudioSourcesFrom(baseFragment.getMainActivity().getViewModel().soundFiles);
                AmplitudeScale.applyReelSources(baseFragment.getMainActivity().getViewModel().voiceTrack.audioClips, baseFragment.getMainActivity().getViewModel().musicTrack.audioClips);
                baseFragment.getMainActivity().getViewModel().refreshDisplay();
                VideoEditorViewModel.saveChanges = true;
                break;
        }
        return unit;
    }
}
