package workers;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.audio.editor.AudioPlayer;

import com.pellania.changebgofvideo.JNI;

/**
 * Loop run on a player's DecodeThread. Kind 1 streams the track: while the player runs and plays,
 * it reads the next block of 16-bit samples from the native provider at the player's position
 * and writes it to the AudioTrack, then advances the position by the frames written.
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
        int channels = player.channelConfig == 1 ? 1 : 2;
        while (player.running && player.playing.get()) {
            AudioTrack track = player.audioTrack;
            if (track == null) {
                return;
            }
            bytes.clear();
            final boolean[] read = new boolean[1];
            JNI.Companion.getRawSamples(bytes, player.position * channels, samples.length, () -> read[0] = true);
            if (!read[0]) {
                return;
            }
            bytes.rewind();
            bytes.asShortBuffer().get(samples);
            int written = track.write(samples, 0, samples.length);
            if (written <= 0) {
                return;
            }
            player.position += written / channels;
        }
    }
}
