/*
 * Drives the play button, seek bar and time labels of the audio editing screen for one SoundTrack
 * at a time. Position and duration are kept in seconds while the seek bar works in milliseconds.
 * The constructor registers this object as the button's click handler and as kind 0 of
 * SeekBarListener. setTrack derives duration from the clip, and seek, setPosition and
 * togglePlayPause move the SoundTrackLayout that getTrackLayout picks by channel mode.
 * lastProgressMs and lastSecond cache what was last shown so repeated updates are skipped, and a
 * value of -1 forces a refresh.
 */
package app.media;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Arrays;
import java.util.Locale;

import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;
import kotlin.jvm.internal.Intrinsics;
import s4.AudioBinding;
import callbacks.VoidCallback;
import util.TimeUtils;

public final class TrackController {
    public SoundTrack track;
    /**
     * Current position in seconds, kept within 0..duration by clampPosition.
     */
    public float position;
    /**
     * Last progress in ms written to the seek bar; -1 forces the next updateProgress to write.
     */
    public int lastProgressMs;
    /**
     * Track length in seconds; also sets the seek bar max in milliseconds.
     */
    public float duration;
    /**
     * True while a drag has paused playback, so touch stop resumes it.
     */
    public boolean tracking;
    public TrackPlaybackListener playingListener;
    public final EditAudioFragment fragment;
    public final MainActivity activity;
    /**
     * Seconds value last shown in the time label; starting at -1 makes the first update always
     * write.
     */
    public int lastSecond;

    public TrackController(EditAudioFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        this.activity = fragment.getMainActivity();
        this.lastSecond = -1;
        AudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        // The binding must already exist at construction, or checkNotNull throws.
        binding.playButton.setOnClickListener(new com.applovin.mediation.nativeAds.SharedClickListener(this, 9));
        AudioBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    public final void enableControls() {
        AudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        // Enables the play button and seek bar and makes the overlay fully opaque.
        binding.playButton.setEnabled(true);
        AudioBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.seekBar.setEnabled(true);
        AudioBinding binding3 = fragment.binding;
        Intrinsics.checkNotNull(binding3);
        binding3.overlay.setAlpha(1.0f);
    }

    public final SoundTrackLayout getTrackLayout() {
        SoundTrackLayout soundTrackLayout;
        String layoutName;
        SoundTrack soundTrack2 = this.track;
        Intrinsics.checkNotNull(soundTrack2);
        // channelMode 0 selects the voice layout and any other value the music layout. track must
        // be set first, or checkNotNull throws.
        if (soundTrack2.channelMode == 0) {
            AudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            layoutName = "voiceTrackLayout";
            soundTrackLayout = binding.voiceTrackLayout;
        } else {
            AudioBinding binding2 = fragment.binding;
            Intrinsics.checkNotNull(binding2);
            layoutName = "musicTrackLayout";
            soundTrackLayout = binding2.musicTrackLayout;
        }
        Intrinsics.checkNotNullExpressionValue(soundTrackLayout, layoutName);
        return soundTrackLayout;
    }

    public final void seek(float f) {
        if (this.track == null) {
            return;
        }
        clampPosition(f);
        updateDurationLabel();
        updateTimeLabel();
        // Clearing the cache makes updateProgress rewrite the bar even if the millisecond value is
        // unchanged.
        this.lastProgressMs = -1;
        updateProgress();
        SoundTrackLayout.seekToPixel(getTrackLayout(), f);
    }

    public final boolean isPlaying() {
        SoundTrack soundTrack2 = this.track;
        // Playing state is read from the track's looping flag; with no track it is false.
        return soundTrack2 != null && soundTrack2.looping;
    }

    public final void togglePlayPause() {
        if (this.track == null) {
            return;
        }
        MainActivity mainActivity = this.activity;
        boolean busy = false;
        if (mainActivity.getViewModel().voiceTrack.busy || mainActivity.getViewModel().musicTrack.busy) {
            busy = true;
        }
        // near the end, restart from the beginning
        if (this.position > this.duration - 0.5f && !busy) {
            clampPosition(0.0f);
        }
        // Both branches move the layout to position; a playing track gets the icon for false, a
        // stopped one the icon for true.
        if (isPlaying()) {
            getTrackLayout().seekToSeconds(this.position);
            updatePlayIcon(false);
            return;
        }
        getTrackLayout().seekToSeconds(this.position);
        updatePlayIcon(true);
    }

    /**
     * Keeps the position between 0 and duration.
     */
    public final void clampPosition(float f) {
        float max = this.duration;
        // With duration 10, an input of 12 becomes 10 and -3 becomes 0.
        if (f > max) {
            f = max;
        }
        if (f < 0.0f) {
            f = 0.0f;
        }
        this.position = f;
    }

    public final void setTrack(SoundTrack soundTrack) {
        // A null track also drops the listener and leaves duration, position and the seek bar
        // untouched.
        if (soundTrack == null) {
            this.track = null;
            this.playingListener = null;
            return;
        }
        this.track = soundTrack;
        this.playingListener = new TrackPlaybackListener(this);
        getTrackLayout().setPlayingEventsListener(this.playingListener);
        AudioClip audioClip = soundTrack.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        float f = (float) audioClip.frameCount;
        AudioClip audioClip2 = soundTrack.audioInfo;
        Intrinsics.checkNotNull(audioClip2);
        // Duration is frames divided by sample rate, e.g. 441000 frames at 44100 Hz gives 10 s. A
        // zero sample rate gives Infinity, or NaN when frames are also zero.
        this.duration = f / (((float) audioClip2.sampleRate) * 1.0f);
        AudioBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        // The bar max is the duration in ms, 10000 for 10 s, which is why progress values are
        // milliseconds everywhere.
        binding.seekBar.setMax((int) ((this.duration * 1000.0f) + 0.0f));
        clampPosition(0.0f);
        AudioBinding binding2 = this.fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.seekBar.setProgress(0);
        updateDurationLabel();
    }

    public final void play(VoidCallback voidCallback) {
        updatePlayIcon(false);
        // The icon is set to not-playing first. The callback runs directly when there is no track
        // or it is not playing; otherwise it is handed to the track's stopWithCallback.
        if (this.track == null) {
            voidCallback.invoke();
        } else if (!isPlaying()) {
            voidCallback.invoke();
        } else {
            SoundTrack soundTrack2 = this.track;
            Intrinsics.checkNotNull(soundTrack2);
            soundTrack2.stopWithCallback(voidCallback);
        }
    }

    public final void setPosition(float f, boolean updateBar) {
        float value = f;
        // SeekBarListener passes updateBar false because the bar already shows the dragged value.
        clampPosition(value);
        updateTimeLabel();
        if (this.track != null) {
            // The layout is moved only when a track is loaded; the label and bar still update
            // without one.
            SoundTrackLayout.seekToPixel(getTrackLayout(), value);
        }
        if (updateBar) {
            this.lastProgressMs = -1;
            updateProgress();
        }
    }

    public final void updatePlayIcon(boolean playing) {
        if (playing) {
            AudioBinding binding = this.fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playButton.setImageResource(2131231135);
            return;
        }
        AudioBinding binding2 = this.fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.playButton.setImageResource(2131231138);
    }

    public final void updateTimeLabel() {
        // Splits position into whole minutes and roundSeconds of the remainder, e.g. 75.4 s gives
        // 1 and roundSeconds(15.4). The label is rewritten only when the seconds part changes, and
        // %d:%d prints seconds unpadded, such as 1:5.
        int minutes = (int) (this.position / 60.0f);
        int seconds = TimeUtils.roundSeconds(this.position - ((float) (minutes * 60)));
        if (seconds != this.lastSecond) {
            AudioBinding binding = this.fragment.binding;
            Intrinsics.checkNotNull(binding);
            String format = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
            binding.currentTimeText.setText(format);
            this.lastSecond = seconds;
        }
    }

    public final void updateProgress() {
        // Truncates to whole milliseconds, e.g. 1.2345 s gives 1234, and writes only when that
        // differs from the cached value.
        int progressMs = (int) (this.position * 1000.0f);
        if (progressMs != this.lastProgressMs) {
            AudioBinding binding = this.fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.seekBar.setProgress(progressMs);
            this.lastProgressMs = progressMs;
        }
    }

    public final void updateDurationLabel() {
        // Same minutes and rounded-seconds split as the time label, applied to duration and
        // written every time without a cache.
        int minutes = (int) (this.duration / 60.0f);
        int seconds = TimeUtils.roundSeconds(this.duration - ((float) (minutes * 60)));
        AudioBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        String format = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        binding.totalTimeText.setText(format);
    }

    public final void setDuration(float f) {
        this.duration = f;
        AudioBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.seekBar.setMax((int) ((this.duration * 1000.0f) + 0.0f));
        // When the new duration is shorter than position, both are pulled back to the end. For
        // example, shortening to 8 s at position 9 s sets position 8 and progress 8000.
        if (this.position > this.duration) {
            clampPosition(f);
            AudioBinding binding2 = this.fragment.binding;
            Intrinsics.checkNotNull(binding2);
            binding2.seekBar.setProgress((int) (this.position * 1000.0f));
        }
        updateDurationLabel();
        updateDurationLabel();
        updateTimeLabel();
    }
}
