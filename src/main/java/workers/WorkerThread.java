/*
 * Allocates one direct little-endian buffer, two bytes per entry of player.samples, and then
 * repeats three steps: fill it from JNI, write it whole to the player's AudioTrack, and count the
 * frames written. Any pass ends the thread when the track is gone, when the native read does not
 * signal, or when the write returns zero or an error code.
 */
package workers;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.audio.editor.AudioPlayer;

import com.pellania.changebgofvideo.JNI;

/**
 * Loop run on a player's DecodeThread. Kind 1 streams the track: while the player runs and plays
 * and the track has frames left, it reads the next block of 16-bit samples of the native mix
 * (which follows on from the last seek) and writes it to the AudioTrack. The player's position
 * stays the sample it started from; the track's playback head counts the frames played from it.
 */
public final class WorkerThread implements Runnable {
    public final AudioPlayer player;
    public final int kind;

    public WorkerThread(AudioPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AudioPlayer player = this.player;
        short[] samples = player.samples;
        ByteBuffer bytes = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // channelConfig 1 means mono and any other value counts as stereo. A 4096-byte write is
        // therefore 2048 frames in mono or 1024 in stereo.
        int channels = player.channelConfig == 1 ? 1 : 2;
        int frames = 0;
        // It stops once the whole track is written; the track's end marker ends the playback.
        while (player.running && player.playing.get() && player.position + frames < player.source.frameCount) {
            AudioTrack track = player.audioTrack;
            if (track == null) {
                return;
            }
            bytes.clear();
            // The native call reports a successful read by running the callback; the one-element
            // array lets the lambda set a flag that the loop can read afterwards.
            final boolean[] read = new boolean[1];
            JNI.Companion.getRawSamples(bytes, 0, bytes.capacity(), () -> read[0] = true);
            if (!read[0]) {
                return;
            }
            // Puts the position back to 0, so the write sends the buffer from its first byte.
            bytes.rewind();
            int written = track.write(bytes, bytes.capacity(), AudioTrack.WRITE_BLOCKING);
            if (written <= 0) {
                return;
            }
            // Counts only what this thread has written; position stays fixed, so the loop
            // condition stops after frameCount minus position frames.
            frames += written / (2 * channels);
        }
    }
}
