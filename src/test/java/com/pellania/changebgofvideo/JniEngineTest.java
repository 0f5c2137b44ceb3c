/*
 * Builds small mono 16-bit WAV files in a temporary folder, sets them as the native engine's audio
 * sources, and checks what the engine reports: frame counts, duration, per-slot peak gains,
 * normalisation factors and rendered PCM. The engine keeps its state behind the shared JNI
 * instance, so each test sets its sources before it queries or renders. The track test clears the
 * reel sources afterwards so that later tests start empty.
 */
package com.pellania.changebgofvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;
import app.envelope.FixedSegment;
import app.envelope.GroupSegment;
import app.soundtrack.coroutines.ProgressListener;
import audio.AudioSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The native audio engine, reached through JNI and the app code that sets its sources. */
public class JniEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A mono 16-bit PCM WAV at 8000 Hz in the folder. */
    static File wav(TemporaryFolder tmp, String name, short[] samples) throws Exception {
        return wav(tmp, name, 8000, samples);
    }

    static File wav(TemporaryFolder tmp, String name, int rate, short[] samples) throws Exception {
        // The header takes 44 bytes and each sample two; WAV stores every field little-endian,
        // hence the byte order.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts what follows its own 8 bytes: 36 more header bytes plus the data.
        // The 16-byte fmt chunk gives PCM format 1, one channel, the rate, a byte rate of two
        // bytes per frame, a block align of 2 and 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples.length);
        for (short s : samples) b.putShort(s);
        File file = tmp.newFile(name);
        Files.write(file.toPath(), b.array());
        return file;
    }

    static short[] constant(int count, int value) {
        short[] s = new short[count];
        Arrays.fill(s, (short) value);
        return s;
    }

    /**
     * Puts a fresh session holding only this clip on the shared JNI instance and gives the clip a
     * direct buffer of four bytes per slot for native code to fill. It returns the clip's points,
     * which are null when the source never loaded.
     */
    private static int[] frameGains(AudioClip clip, int slots) {
        JNI jni = JNI.Companion.getInstance();
        jni.session = new AudioSession();
        jni.session.clip = clip;
        clip.gainsBuffer = ByteBuffer.allocateDirect(4 * slots);
        JNI.computeFrameGains(jni, clip.gainsBuffer, 10, clip.channelCount);
        return clip.points;
    }

    @Test
    public void twoWavSourcesGiveDurationsGainsNormFactorsAndTheirMix() throws Exception {
        short[] first = constant(8000, 1000);
        first[100] = 16000;
        AudioClip a = new AudioClip(wav(tmp, "a.wav", first).getPath(), "a", 0, true);
        AudioClip b = new AudioClip(wav(tmp, "b.wav", constant(4000, 2000)).getPath(), "b", 0, true);

        assertEquals(0, AmplitudeScale.setAudioSourcesFrom(Arrays.asList(a, b)));
        a.loadAudioInfo();
        b.loadAudioInfo();
        assertEquals(8000, a.sampleRate);
        assertEquals(8000, a.frameCount);
        assertEquals(4000, b.frameCount);
        // The longer source sets the duration: 8000 frames at 8000 Hz is one second, and b lasts
        // half that.
        assertEquals(1_000_000L, JNI.Companion.getAudioDurationUsecs());

        int[] gains = new int[10];
        Arrays.fill(gains, 1000);
        // 8000 frames over 10 slots gives 800 per slot; slot 0 holds frame 100 and peaks at 16000,
        // and the others peak at 1000.
        gains[0] = 16000;
        assertArrayEquals(gains, frameGains(a, 10));
        // Each factor is 32767 over the source's peak: 16000 for a and 2000 for b.
        assertArrayEquals(new float[] {32767f / 16000, 32767f / 2000}, JNI.Companion.getNormFactors(), 1e-4f);

        File out = new File(tmp.getRoot(), "mix.wav");
        int[] lastProgress = {-1};
        assertEquals(0, JNI.Companion.createSongSync(out.getPath(), new ProgressListener() {
            @Override public void onReady() { }
            @Override public void onProgress(int index, int total) { lastProgress[0] = index; }
            @Override public void onCancelled() { }
        }));
        assertEquals(100, lastProgress[0]);
        // The mix is as long as the longer source: 8000 two-byte frames after the header.
        assertEquals(44 + 2 * 8000, out.length());
        try (RandomAccessFile f = new RandomAccessFile(out, "r")) {
            f.seek(44);
            // Frame 0 sums both sources, 1000 + 2000; by frame 5000, b has ended after 4000
            // frames, which leaves a's 1000.
            assertEquals(3000, Short.reverseBytes(f.readShort()));
            f.seek(44 + 2 * 5000);
            assertEquals(1000, Short.reverseBytes(f.readShort()));
        }
    }

    /**
     * A track's clips play one after the other, without the stretches its groups cut out and with
     * the silence of its splits, which sit on the track as the editor shows it.
     */
    @Test
    public void aTrackPlaysItsClipsInTurnWithoutItsCutsAndWithItsSplits() throws Exception {
        short[] rising = new short[4000];
        for (int i = 0; i < rising.length; i++) rising[i] = (short) i;
        AudioClip a = new AudioClip(wav(tmp, "rising.wav", rising).getPath(), "rising", 0, true);
        AudioClip b = new AudioClip(wav(tmp, "flat.wav", constant(4000, 7000)).getPath(), "flat", 0, true);
        assertEquals(0, AmplitudeScale.setAudioSourcesFrom(Arrays.asList(a, b)));
        SoundTrack music = new SoundTrack(null, 1, 1);
        music.audioClips.addAll(Arrays.asList(a, b));
        music.activeFilters.add(new GroupSegment(1000, 2000));
        music.activeFilters.add(new FixedSegment(3000, 3500));
        AmplitudeScale.applyReelSources(Collections.emptyList(), music.audioClips);
        try {
            AmplitudeScale.pushTrackToNative(music);
            File out = new File(tmp.getRoot(), "track.wav");
            assertEquals(0, JNI.Companion.renderAudio(out.getPath()));
            byte[] bytes = Files.readAllBytes(out.toPath());
            short[] mix = new short[(bytes.length - 44) / 2];
            ByteBuffer.wrap(bytes, 44, bytes.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mix);
            // Two 4000-frame clips in turn give 8000 frames; the group cut removes 1000 and the
            // split adds 500 of silence.
            assertEquals(8000 - 1000 + 500, mix.length);
            // Before the cut, the rising clip's value equals its index. At output 1000 the cut has
            // skipped to its sample 2000, so output 2999 holds its last sample, 3999.
            assertEquals(999, mix[999]);
            assertEquals(2000, mix[1000]);
            assertEquals(3999, mix[2999]);
            // The split's silence sits at track positions 3000 to 3499, counted after the cut, and
            // then the flat clip runs to the end.
            for (int i = 3000; i < 3500; i++) assertEquals(0, mix[i]);
            assertEquals(7000, mix[3500]);
            assertEquals(7000, mix[7499]);
        } finally {
            AmplitudeScale.applyReelSources(Collections.emptyList(), Collections.emptyList());
        }
    }

    @Test
    public void aSourceThatIsNotWavIsNotLoadedAndGetsNoGains() throws Exception {
        File text = tmp.newFile("notes.mp3");
        Files.write(text.toPath(), "not audio".getBytes());
        AudioClip clip = new AudioClip(text.getPath(), "notes", 0, true);

        // A source holding text returns 1 rather than 0, gets no audio info and no gains, and
        // rendering with no loaded source returns -100.
        assertEquals(1, AmplitudeScale.setAudioSourcesFrom(Arrays.asList(clip)));
        assertNull(JNI.Companion.getRawAudioInfo(clip.channelCount));
        assertNull(frameGains(clip, 10));
        assertEquals(-100, JNI.Companion.renderAudio(new File(tmp.getRoot(), "none.wav").getPath()));
    }
}
