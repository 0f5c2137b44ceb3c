/*
 * Plays an AudioClip's 16-bit PCM through an AudioTrack built in the constructor, with a buffer of
 * at least one second of audio. seekTo sets the track's notification marker, and
 * PlaybackMarkerListener then calls stopPlayback and fires completionCallback. The playing flag
 * lets that callback fire at most once per arming. stopPlayback clears running, stops the track,
 * waits for any decodeThread and flushes.
 */
package app.audio.editor;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import callbacks.VoidCallback;

import com.pellania.audio.RawAudioInfo;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import decoding.DecodeThread;

import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioPlayer {

    public final MainActivity activity;
    public final AudioClip source;
    public final int sampleRate;
    public final int channelConfig;
    public final Handler mainHandler;
    /**
     * Set true by the constructor and by seekTo; the marker listener's compareAndSet to false is
     * what lets completionCallback run only once per arming.
     */
    public final AtomicBoolean playing;
    public int position;
    public int bufferSize;
    public final ShortBuffer sampleBuffer;
    public final short[] samples;
    public AudioTrack audioTrack;
    public DecodeThread decodeThread;
    public volatile boolean running;
    public VoidCallback completionCallback;

    public AudioPlayer(MainActivity activity, final AudioClip source) {
        int channelMask;
        this.activity = activity;
        this.source = source;
        this.sampleRate = source.sampleRate;
        this.channelConfig = source.sampleCount;
        Looper mainLooper = activity.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        this.playing = new AtomicBoolean(true);
        this.position = 0;
        // Channel mask 4 is CHANNEL_OUT_MONO and 12 is CHANNEL_OUT_STEREO, chosen by treating
        // sampleCount as the channel count; encoding 2 is ENCODING_PCM_16BIT.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, (channelConfig == 1) ? 4 : 12, 2);
        // One second of 16-bit audio in bytes is channels × rate × 2; stereo at 44100 Hz gives
        // 176400, which replaces any smaller minimum.
        int val = this.channelConfig * this.sampleRate * 2;
        if (bufferSize < val) {
            bufferSize = val;
        }

        RawAudioInfo audioInfo = this.source.audioInfo;
        bufferSize = audioInfo.getRecommendedPlayerBufferSize(bufferSize);
        AudioTrack track;

        AudioTrack.Builder builder;
        // Each 16-bit sample takes two bytes, so 176400 bytes hold 88200 shorts.
        this.sampleBuffer = ShortBuffer.allocate(bufferSize / 2);
        this.samples = new short[bufferSize / 2];
        AudioTrack currentTrack = this.audioTrack;
        if (currentTrack != null) {
            try {
                AudioTrack oldTrack = this.audioTrack;
                oldTrack.stop();
                oldTrack = this.audioTrack;
                oldTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.channelConfig == 1) {
            channelMask = 4;
        } else {
            channelMask = 12;
        }

        // From API 23 the Builder sets media usage and music content type. If building throws, or
        // on older releases, the legacy constructor is used with stream type 3 (STREAM_MUSIC) and
        // mode 1 (MODE_STREAM).
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // (the R8 outline of the API-23 AudioTrack.Builder check ran here)
                builder = new AudioTrack.Builder().setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setContentType(2).build());
                track = builder.setAudioFormat((new AudioFormat.Builder()).setEncoding(2).setSampleRate(this.sampleRate).setChannelMask(channelMask).build()).setBufferSizeInBytes(this.bufferSize).build();
            } catch (Exception e) {
                track = new AudioTrack(3, this.sampleRate, channelMask, 2, this.bufferSize, 1);
            }
        } else {
            track = new AudioTrack(3, this.sampleRate, channelMask, 2, this.bufferSize, 1);
        }

        this.audioTrack = track;
        track = this.audioTrack;
        track.flush();
        track = this.audioTrack;
        track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));
        this.decodeThread = null;
        this.running = true;
    }

    /**
     * Returns whether audio is currently playing.
     */
    public final boolean isPlaying() {
        AudioTrack track = this.audioTrack;
        // Play state 3 is PLAYSTATE_PLAYING; a paused or stopped track reports false.
        return track != null && track.getPlayState() == 3;
    }

    /**
     * Seek to a position in the audio.
     */
    public final void seekTo(int sample) {
        JNI.Companion jni = JNI.Companion;
        int state = VideoEditorViewModel.mode;
        jni.seekAudioSample(sample, VideoEditorViewModel.bufferCount, VideoEditorViewModel.reelOffsets);
        this.position = sample;
        AudioClip clip = this.source;
        int frameCount = clip.frameCount;
        // The position is clamped to the clip length unless the view model is busy: frameCount
        // 1000 and sample 1200 give 1000.
        if (this.position > frameCount && !VideoEditorViewModel.busy) {
            this.position = frameCount;
        }

        clip.muted = false;
        clip.fadeInSamples = -1;
        if (VideoEditorViewModel.busy) {
            AudioTrack track = this.audioTrack;
            track.setNotificationMarkerPosition(0);
        } else {
            AudioTrack track = this.audioTrack;
            // The marker is the remaining frame count minus one: 1000 frames at position 400 give
            // 599. While busy the marker is 0.
            track.setNotificationMarkerPosition(clip.frameCount - 1 - this.position);
        }

        playing.set(true);
    }

    /**
     * Stop audio playback completely.
     */
    public final void stopPlayback() {
        AudioTrack track;
        // The stop sequence runs when the track is playing, absent, or paused (state 2). Only an
        // existing track in another state skips it, and the flush below runs either way.
        if (isPlaying() || (track = this.audioTrack) == null || track.getPlayState() == 2) {
            this.running = false;
            track = this.audioTrack;
            if (track != null) {
                track.pause();
            }
            track = this.audioTrack;
            if (track != null) {
                track.stop();
            }
            Thread decodeThread = this.decodeThread;
            if (decodeThread != null) {
                try {
                    // join blocks the caller until the decode thread ends, and running is cleared
                    // before it. When onMarkerReached calls this, the wait happens on the thread
                    // delivering marker callbacks.
                    decodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.decodeThread = null;
        }
        track = this.audioTrack;
        if (track != null) {
            track.flush();
        }
    }

}
